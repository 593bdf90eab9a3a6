/*
 * Plugs an OkHttpClient into Glide for GlideUrl models. Each build call wraps the shared client in
 * a new OkHttpModelLoader, and that loader creates one OkHttpStreamFetcher per request. The
 * fetcher makes a blocking call, returns the body as a stream, and closes the stream and body when
 * Glide calls cleanup.
 */
package com.pelnetro.jihaipro.image;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpGlideLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream>{

	private OkHttpClient client;

	/**
	 * The same client is shared by every loader and fetcher this factory creates.
	 */
	public OkHttpGlideLoaderFactory(OkHttpClient client){
		this.client = client;
	}

	@Override
	public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
		return new OkHttpModelLoader(client);
	}

	/**
	 * Empty, so the client is left open when Glide tears the factory down.
	 */
	@Override
	public void teardown() {

	}

	static class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream>{

		private final OkHttpClient client;

		public OkHttpModelLoader(OkHttpClient client) {
			this.client = client;
		}

		@Override
		public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
			return new OkHttpStreamFetcher(client, model);
		}
	}

	static class OkHttpStreamFetcher implements DataFetcher{

		private final OkHttpClient client;
		private final GlideUrl glideUrl;
		private InputStream stream;
		private ResponseBody response;

		public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
			this.client = client;
			this.glideUrl = glideUrl;
		}

		/**
		 * Copies every GlideUrl header onto the request, then blocks the calling Glide worker
		 * thread in execute().
		 */
		public InputStream fetchStream(Priority priority) throws Exception {
			Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
			for(Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()){
				String key = headerEntry.getKey();
				requestBuilder.addHeader(key, headerEntry.getValue());
			}
			Request request = requestBuilder.build();
			Response requestFuture = client.newCall(request).execute();
			// The body is stored before the status check, so cleanup still closes it when a
			// failing response code throws.
			response = requestFuture.body();
			if (!requestFuture.isSuccessful()){
				throw new IOException("Request failed with code: " + requestFuture.code());
			}
			if (response != null){
				// ContentLengthInputStream checks the stream against the reported length; if the
				// body is null, the stream stays null and null is returned.
				stream = ContentLengthInputStream.obtain(response.byteStream(), response.contentLength());
			}
			return stream;
		}

		@Override
		public void cleanup() {
			try {
				if (stream != null){
					stream.close();
				}
			} catch (IOException e){
				e.printStackTrace();
			}
			if (response != null){
				response.close();
			}
		}

		@Override
		public void cancel() {

		}

		@Override
		public String getId() {
			return glideUrl.getCacheKey();
		}

		@Override
		public Object loadData(Priority priority) throws Exception {
			return fetchStream(priority);
		}
	}
}
