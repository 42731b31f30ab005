/*
 * Callback that receives progress as an int named percent.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

public interface ProgressListener extends EventListener {
	void onProgress(int percent);
}
