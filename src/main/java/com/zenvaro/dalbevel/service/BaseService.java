/*
 * Base for services that are never bound: onBind returns null, and subclasses get the service
 * itself as context.
 */
package com.zenvaro.dalbevel.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

@SuppressLint("NewApi")
public class BaseService extends Service {

	protected Context context = this;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
