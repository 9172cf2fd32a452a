package com.sybebex.interfaces;

/**
 * Interfaz para recibir la pulsación de un tecla en el teclado.
 * 
 * @see com.sybebex.componentes.Teclado()
 */
public interface SenalTeclado
{
    /**
     * Callback for a dialed number; both applets here leave it empty.
     */
    public void marcar(String numero);
    public void mensage(String str);
}
