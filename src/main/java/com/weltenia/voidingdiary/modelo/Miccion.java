package com.weltenia.voidingdiary.modelo;

/**
 * Esta clase representa un registro del diario miccional que es tipo Micción.
 */
public class Miccion extends RegistroBase {
	private int cantidad;
	
	public Miccion(long fecha, int dia, String comentarios,int cantidad) {
		super(fecha, dia, comentarios);
		
		this.cantidad = cantidad;
	}
	
	/**
	 * Constructor for a stored record. The id is set and dia stays 0.
	 */
	public Miccion(long id, long fecha, String comentarios,int cantidad) {
		super(id, fecha, comentarios);
		
		this.cantidad = cantidad;
	}
	
	public int getCantidad(){
		return cantidad;
	}
}
