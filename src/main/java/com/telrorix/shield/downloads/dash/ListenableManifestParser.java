/*
 * Wraps another manifest parser and hands each successfully parsed manifest to a callback before
 * returning it.
 */
package com.telrorix.shield.downloads.dash;

import android.net.Uri;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;

public class ListenableManifestParser<T extends FilterableManifest<T>> implements ParsingLoadable.Parser<T> {

  public interface Callback<M> {
    void onManifestParsed(M manifest);
  }

  private final ParsingLoadable.Parser<? extends T> parser;
  private final Callback<T> callback;

  public ListenableManifestParser(ParsingLoadable.Parser<? extends T> parser, Callback<T> callback) {
    this.parser = parser;
    this.callback = callback;
  }

  @Override
  public T parse(Uri uri, InputStream inputStream) throws IOException {
    // If the inner parser throws, the callback is not called; if the callback throws, the manifest
    // is not returned.
    T manifest = parser.parse(uri, inputStream);
    callback.onManifestParsed(manifest);
    return manifest;
  }
}
