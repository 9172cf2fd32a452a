/*
 * Shows a java.sql.Time as text in one label, laid out by a GridBagLayout with default
 * constraints; setTiempo stores the value and rewrites the label.
 */
package com.sybebex.componentes;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.sql.Time;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Timer extends JPanel{
	private Time tiempo;
	
	private GridBagLayout gbl;
	private GridBagConstraints gbc;
	private JLabel conteo;
	
	public Timer(){
		setBackground(Color.WHITE);
		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();
		setLayout(gbl);
		inicializaLabels();
	}
	
	/**
	 * Null until setTiempo is first called, though the label already reads 00:00:00.
	 */
	public Time getTiempo(){
		return tiempo;
	}
	
	public void setTiempo(Time tiempo){
		this.tiempo = tiempo;
		conteo.setText(tiempo.toString());
	}
	
	private void inicializaLabels(){
		conteo = new JLabel("00:00:00");
		gbl.setConstraints(conteo, gbc);
		add(conteo);
	}
}
