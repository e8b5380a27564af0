/*
 * Turns each row of a diary-records cursor into a list row: newView inflates the list_item layout
 * and bindView fills its icon, date-time text, record type label and amount with its unit.
 * bindView reads the columns fecha, tipo_registro, cantidad, urgencia and
 * cantidad_humedad_toalla_higienica, so the cursor must include the ones its branches use. The
 * record type chooses one of four branches, and any type that is not intake, voiding or leak is
 * shown as a pad change. The unit system is read from SharedPreferences on every bind, so a
 * changed preference shows up the next time a row is bound.
 */
package com.weltenia.voidingdiary.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltenia.voidingdiary.Constantes;
import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;

import java.text.DateFormat;

/**
 * Esta clase es el adaptador personalizado que se encarga de alimentar la ListView de la pestaña de Lista, con los registros del diario miccional.
 */
public class ListaRegistrosAdapter extends CursorAdapter {
	/**
	 * Built once in the constructor from the context's locale and 12/24-hour settings, then reused
	 * for every row.
	 */
	private DateFormat dateFormat;
	private DateFormat timeFormat;

	public ListaRegistrosAdapter(Context context, Cursor c) {
		// Flags 0 leaves out auto-requery and content-observer registration, so the list does not
		// refresh by itself when the data changes.
		super(context, c, 0);
		
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the ListView adds the row to itself.
		return LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView imageViewIconoLista = view.findViewById(R.id.imageViewIconoLista);
		TextView textViewFecha = view.findViewById(R.id.listItemFecha);
		// Obtenemos la fecha completa (día - mes - año hora:minutos) en milisegundos
		long milliseconds = cursor.getLong(cursor.getColumnIndex("fecha"));

		// The same timestamp is formatted twice, date part then time part, joined by " - ".
		textViewFecha.setText(dateFormat.format(milliseconds)+" - "+timeFormat.format(milliseconds));
		TextView textViewTipoRegistro = view.findViewById(R.id.listItemTipoRegistro);

		int tipoRegistro = cursor.getInt(cursor.getColumnIndex("tipo_registro"));
		
		//Obtenemos la preferencia de cómo el usuario desea que se le muestren las unidades de ingesta y micción
		SharedPreferences settings = context.getSharedPreferences("com.weltenia.voidingdiary.PREFERENCES", Context.MODE_PRIVATE);
		// If the preference was never saved this returns 0; any value other than
		// Constantes.SYSTEM_METRIC selects ounce units below.
		int unidadMedida = settings.getInt("unit_of_measurement", 0);
		
		TextView textViewCantidad = view.findViewById(R.id.listItemCantidad);
		
		// 1: ingesta, 2: micción, 3: fuga, otro: cambio de toalla higiénica
		if (tipoRegistro == Constantes.TIPO_INGESTA){
			imageViewIconoLista.setImageResource(R.drawable.ic_intake_black_48dp);
			textViewTipoRegistro.setText(context.getString(R.string.listItemIngesta));
			String strCantidad = cursor.getString(cursor.getColumnIndex("cantidad"));

			// Unidad de medida 1: mililitros / gramos
			if(strCantidad.equals("1")){
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.milliliter));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.fluid_ounce));

			}
			else{
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.milliliters));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.fluid_ounces));
			}
		}
		else if (tipoRegistro == Constantes.TIPO_MICCION){
			imageViewIconoLista.setImageResource(R.drawable.ic_toilet_black_48dp);
			textViewTipoRegistro.setText(context.getString(R.string.listItemMiccion));
			String strCantidad = cursor.getString(cursor.getColumnIndex("cantidad"));

			if(strCantidad.equals("1")){
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.milliliter));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.fluid_ounce));

			}
			else{
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.milliliters));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.fluid_ounces));
			}
		}
		else if (tipoRegistro == Constantes.TIPO_FUGA){
			imageViewIconoLista.setImageResource(R.drawable.ic_leak_black_48dp);
			int fuerteUrgenciaOrinar = cursor.getInt(cursor.getColumnIndex("urgencia"));

			// 0 gives the plain leak label and any other stored value gives the urgency label.
			if (fuerteUrgenciaOrinar == 0)		    	
		    	textViewTipoRegistro.setText(context.getString(R.string.listItemFuga));
		    else
		    	textViewTipoRegistro.setText(context.getString(R.string.listItemFugaUrgencia));
			
			String strCantidad = cursor.getString(cursor.getColumnIndex("cantidad"));

			if(strCantidad.equals("1")){
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.milliliter));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.fluid_ounce));

			}
			else{
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.milliliters));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.fluid_ounces));
			}
		}
		else{
			// Reached for every tipo_registro that matches none of the three constants above, not
			// only for pad changes.
			imageViewIconoLista.setImageResource(R.drawable.ic_pad_change_black_48dp);
			int tipoToallaHigienica = cursor.getInt(cursor.getColumnIndex("cantidad_humedad_toalla_higienica"));

			// SECA, HUMEDAD_BAJA and HUMEDAD_MODERADA get their own labels; HUMEDAD_ALTA and any
			// unknown humidity value fall through to the high-humidity label.
			if (tipoToallaHigienica == CambioToallaHigienica.SECA)		    	
		    	textViewTipoRegistro.setText(context.getString(R.string.listItemCambioTallaHigienicaSeca));
		    else if (tipoToallaHigienica == CambioToallaHigienica.HUMEDAD_BAJA)
		    	textViewTipoRegistro.setText(context.getString(R.string.listItemCambioTallaHigienicaHumedadBaja));
		    else if (tipoToallaHigienica == CambioToallaHigienica.HUMEDAD_MODERADA)
		    	textViewTipoRegistro.setText(context.getString(R.string.listItemCambioTallaHigienicaHumedadModerada));
		    else
		    	textViewTipoRegistro.setText(context.getString(R.string.listItemCambioTallaHigienicaHumedadAlta));
			
			String strCantidad = cursor.getString(cursor.getColumnIndex("cantidad"));
			
			// Pad changes show weight units (gram or ounce) instead of the volume units used in
			// the other three branches.
			if(strCantidad.equals("1")){
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.gram));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.ounce));

			}
			else{
				if (unidadMedida == Constantes.SYSTEM_METRIC)
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.grams));
				else
					textViewCantidad.setText(strCantidad+" "+context.getString(R.string.ounces));
			}
		}
	}

}
