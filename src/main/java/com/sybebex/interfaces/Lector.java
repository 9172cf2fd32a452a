package com.sybebex.interfaces;

/**
 * Interfaz para la comunicación hacia los objetos que desean ser lectores
 * de datos entrantes.
 */
public interface Lector
{
    /**
     * Escribe la cadena de texto hacia el lector
    */
    public void leerString(String info);

    /**
     * Escribe el buffer de bytes hacia el lector, especificando el tamaño del mismo
    */
    public void leerBytes(byte[] bytes,int tam);

}
