/*
 * Runs one WebClient_temp request on a worker thread, so the network wait never blocks the
 * handler's thread, then posts the reply text or null as message 1.
 */
package com.rensator;

import android.os.Handler;
import android.os.Message;

/**
 * Requests its URL on its own thread and hands the reply text (null on failure) to the handler as
 * message 1.
 */
public class HttpPostThread extends Thread {
	private String url;
	private Handler handler;

	public HttpPostThread(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		WebClient_temp client = new WebClient_temp(url);
		// 0 selects GET in WebClient_temp.Execute, so the URL is sent whole, query included.
		client.Execute(0);
		Message message = handler.obtainMessage(1, client.getResponse());
		handler.sendMessage(message);
	}
}
