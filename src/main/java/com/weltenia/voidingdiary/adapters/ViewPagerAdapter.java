package com.weltenia.voidingdiary.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * El PagerAdapter personalizado que alimenta los fragments del ViewPager de la actividad Diario Miccional. Aquí se especifican los fragments
 * a mostrar, junto con los titulos a mostrar en las pantallas.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter{
	/**
	 * There are exactly three slots. Each position 0..2 must be filled through adicionarFragment
	 * before the pager asks for it, or getItem returns null.
	 */
	private Fragment[] fragments;
	private String[] titulos;
	
	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
		
		// Creamos los arrays de fragments y de titulos a mostrar en el ViewPager
		fragments = new Fragment[3];
		titulos = new String [3];
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titulos[position];
	}

	/**
	 * A position outside 0..2 throws ArrayIndexOutOfBoundsException.
	 */
	public void adicionarFragment(int posicion,Fragment fragment,String titulo){
		fragments[posicion] = fragment;
		titulos[posicion] = titulo;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so replaced
	    // fragments actually appear.
	    return POSITION_NONE;
	}
}
