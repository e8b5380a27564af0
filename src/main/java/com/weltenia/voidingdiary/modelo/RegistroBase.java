package com.weltenia.voidingdiary.modelo;

/**
 * Esta es la clase base que representa los campos de un registro del diario miccional. Todos los tipos de registro especializan a esta clase.
 */
public abstract class RegistroBase {
    // Atributos de la clase comunes a todos los tipos de registro de ingestas y micciones.
	
	// El id del registro en la base de datos.
	private long id;
	// La fecha completa del registro en milisegundos.
	private long fecha;
	// El dia de diferencia con la fecha inicial de registro en el diario miccional.
	private int dia;
	/**
	 * Stored as given. No null or empty check is made.
	 */
	private String comentarios;

	//Constructor para registros nuevos (cuando todavia no están en la base de datos).
	protected RegistroBase(long fecha,int dia, String comentarios) {
		this.fecha = fecha;
		this.dia = dia;
		this.comentarios = comentarios;
	}
	
	//Constructor para registros existentes (que ya están agregados en la base de datos).
	protected RegistroBase(long id,long fecha, String comentarios){
		this.id = id;
		this.fecha = fecha;
		this.comentarios = comentarios;
	}

	public long getId(){
		return id;
	}
	
	public long getFecha(){
		return fecha;
	}
	
	public int getDia(){
		return dia;
	}
	
	public String getComentarios() {
		return comentarios;
	}
}
