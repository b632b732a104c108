package com.bradero.ui;

import android.widget.ListView;

import com.bradero.main.Callback;

/**
 * El usuario decidió eliminar N items de la lista.
 * Ejecutar undo restaura las views de los items eliminados.
 */
public interface DismissCallback {

	/**
	 * Positions arrive highest first, so removing them in order keeps the remaining indices valid.
	 */
	void onDismiss(ListView listView, int[] reverseSortedPositions, Callback undo);
}
