package com.zalmedor.MyanmarMusic;

import android.content.Context;
import android.os.AsyncTask;

import com.abccodings.utils.JsonUtils;

/**
 * Fetches the body of a URL in the background, hands it to
 * generateJSONObject, then calls postExecution on the UI thread.
 */
public abstract class LoadData extends AsyncTask<Object, Void, Void> {

	/** context: the screen that the data is loaded for; the load needs nothing of it */
	public LoadData(Context context) {
	}

	@Override
	protected Void doInBackground(Object... params) {
		String json = JsonUtils.getJSONString((String) params[0]);
		if (json != null) {
			generateJSONObject(json);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		postExecution();
	}

	protected abstract void postExecution();

	protected abstract void generateJSONObject(String json);
}
