/*
 * Callback that reports a named tag together with its new checked state.
 */
package com.telririo.ui;

public interface OnChangedListener {

	public abstract void OnChanged(String tagName, boolean CheckState);

}
