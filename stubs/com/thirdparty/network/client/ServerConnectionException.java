// Stand-in for the outside network client's exception for a failed server connection, which
// ApkDownloader tells apart by type; that client is not available, so this is a plain exception.
package com.thirdparty.network.client;

public class ServerConnectionException extends Exception {
}
