/*
 * Lets a holder mark a request cancelled; Request sets its cancel flag.
 */
package com.eldero.stzx.http;

public interface RequstListener {

	void cancelRequest(boolean isCancel);

}
