package com.weltenia.voidingdiary.modelo;

/**
 * Esta clase representa a un registro del diario miccional que es tipo cambio de toalla higiénica.
 */
public class CambioToallaHigienica extends RegistroBase{
	/**
	 * Expected to be one of SECA..HUMEDAD_ALTA (0..3). The value is stored without any check.
	 */
	private int cantidadHumedad;
	private int weight;
	
	// Constantes con las cantidades de humedad de una toalla higiénica.
	public static final int SECA = 0;
	public static final int HUMEDAD_BAJA = 1;
	public static final int HUMEDAD_MODERADA = 2;
	public static final int HUMEDAD_ALTA = 3;
	
	public CambioToallaHigienica(long fecha, int dia, String comentarios,int cantidadHumedad,int weight) {
		super(fecha, dia, comentarios);
		this.cantidadHumedad = cantidadHumedad;
		this.weight=weight;
	}
	
	/**
	 * Constructor for a stored record. Here dia stays 0.
	 */
	public CambioToallaHigienica(long id, long fecha, String comentarios,int cantidadHumedad,int weight) {
		super(id, fecha, comentarios);
		this.cantidadHumedad = cantidadHumedad;
		this.weight=weight;
	}

	public int getCantidadHumedad() {
		return cantidadHumedad;
	}
	
	public int getWeight() {
		return weight;
	}
}
