/*
 * A leak record that adds an amount and a strong-urge flag to the base record fields. The
 * day-index constructor is for new records, and the id constructor is for records already stored.
 */
package com.weltenia.voidingdiary.modelo;

/**
 * Esta clase representa un registro del diario miccional que es de tipo Fuga.
 */
public class Fuga extends RegistroBase {
	private int cantidad;
	private boolean fuerteNecesidadOrinar;
		
	public Fuga(long fecha, int dia, String comentarios,int cantidad,boolean fuerteNecesidadOrinar) {
		super(fecha, dia, comentarios);
		
		this.cantidad = cantidad;
		this.fuerteNecesidadOrinar = fuerteNecesidadOrinar;
	}
	
	public Fuga(long id, long fecha, String comentarios,int cantidad,boolean fuerteNecesidadOrinar) {
		super(id, fecha, comentarios);
		
		this.cantidad = cantidad;
		this.fuerteNecesidadOrinar = fuerteNecesidadOrinar;
	}
	
	public int getCantidad(){
		return cantidad;
	}
	
	public boolean isFuerteNecesidadOrinar(){
		return fuerteNecesidadOrinar;
	}
}
