// Stand-in for PRDownloader's Error: handed to OnDownloadListener.onError when the server answers
// with an error status or the connection fails.
package com.downloader;

public class Error {
}
