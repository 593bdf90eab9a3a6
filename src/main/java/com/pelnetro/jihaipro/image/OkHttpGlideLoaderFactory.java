package com.pelnetro.jihaipro.image;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.k;
import com.bumptech.glide.load.model.l;
import com.bumptech.glide.o;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ae;
import okhttp3.af;
import okhttp3.z;

/**
 * Every loader it creates shares the single client passed to the constructor.
 */
public class OkHttpGlideLoaderFactory implements l<com.bumptech.glide.load.model.c, InputStream>{

	private z client;

	public OkHttpGlideLoaderFactory(z client){
		this.client = client;
	}

	@Override
	public k<com.bumptech.glide.load.model.c, InputStream> a(Context context, GenericLoaderFactory factories) {
		return new OkHttpModelLoader(client);
	}

	@Override
	public void a() {

	}

	static class OkHttpModelLoader implements k<com.bumptech.glide.load.model.c, InputStream>{

		private final z client;

		public OkHttpModelLoader(z client) {
			this.client = client;
		}

		@Override
		public com.bumptech.glide.load.a.c<InputStream> a(com.bumptech.glide.load.model.c model, int width, int height) {
			return new OkHttpStreamFetcher(client, model);
		}
	}

	static class OkHttpStreamFetcher implements com.bumptech.glide.load.a.c{

		private final z client;
		private final com.bumptech.glide.load.model.c glideUrl;
		private InputStream stream;
		private af response;

		public OkHttpStreamFetcher(z client, com.bumptech.glide.load.model.c glideUrl) {
			this.client = client;
			this.glideUrl = glideUrl;
		}

		/**
		 * Every header on the model is copied onto the request. A non-success status throws an
		 * IOException carrying the code.
		 */
		public InputStream fetchStream(o priority) throws Exception {
			ac.a_2 requestBuilder = new ac.a_2().a(glideUrl.b());
			for(Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()){
				String key = headerEntry.getKey();
				requestBuilder.b(key, headerEntry.getValue());
			}
			Response request = requestBuilder.d();
			ae requestFuture = client.a(request).b();
			// response is stored before the status check, so a() can still close it after a failed
			// request.
			response = requestFuture.h();
			if (!requestFuture.d()){
				throw new IOException("Request failed with code: " + requestFuture.c());
			}
			// A null response body leaves stream null, and null is returned.
			if (response != null){
				stream = com.bumptech.glide.h.b_2.a(response.byteStream(), response.contentLength());
			}
			return stream;
		}

		@Override
		public void a() {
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
		public void c() {

		}

		@Override
		public String b() {
			return glideUrl.d();
		}

		@Override
		public Object a(o priority) throws Exception {
			return fetchStream(priority);
		}
	}
}
