/*
 * Declares five operations for an implementer: search returns a list of Bean, searchBack takes
 * one, plus reFresh, next and pre.
 */
package com.quasavik.library.android.osinterface;

import com.quasavik.library.android.object.Bean;

import java.util.List;

public interface AdapterInterface {
	public List<Bean> search();
	public void searchBack(List<Bean> datas); 
	public void reFresh();
	public void next();
	public void pre();
}
