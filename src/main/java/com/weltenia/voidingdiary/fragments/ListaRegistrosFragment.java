package com.weltenia.voidingdiary.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.weltenia.voidingdiary.R;
import com.weltenia.voidingdiary.activities.DiarioMiccionalActivity;
import com.weltenia.voidingdiary.adapters.ListaRegistrosAdapter;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;

/**
 * Esta clase representa a la ListView que muestra los registros del diario miccional en la primer pestaña de la actividad Diario Miccional.
 */
public class ListaRegistrosFragment extends ListFragment implements AdapterView.OnItemClickListener {
	private ListaRegistrosAdapter adapter;

	/**
	 * Pass the day through the arguments bundle so it survives fragment recreation. A constructor
	 * parameter would be lost when the framework recreates the fragment.
	 */
	public static ListaRegistrosFragment newInstance(int dia){
		ListaRegistrosFragment lista = new ListaRegistrosFragment();

		// Los argumentos del fragment serán el número de día asociado a él, para obtener los registros de ese mismo día
		Bundle args = new Bundle(1);
		args.putInt("dia", dia);
		lista.setArguments(args);

		return lista;
	}

	// Creamos el adaptador con los registros del día asociado al fragment
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getArguments is only non-null when the fragment was built through newInstance.
		int dia = getArguments().getInt("dia");

		// The host must be a DiarioMiccionalActivity, or the cast throws ClassCastException.
		DiarioMiccionalActivity activity = (DiarioMiccionalActivity)getActivity();
		RegistrosDataSource bd = RegistrosDataSource.darInstancia(activity);
		
		adapter = new ListaRegistrosAdapter(activity, bd.darRegistros(dia));		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lista_registros, container, false);
	}

	// Una vez creado el fragment, configuramos su ListView asignandole nuestro adaptador personalizado.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is attached here rather than in onCreate because the ListView exists only
		// after onCreateView.
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		((DiarioMiccionalActivity)getActivity()).editarRegistro(id);
	}
}
