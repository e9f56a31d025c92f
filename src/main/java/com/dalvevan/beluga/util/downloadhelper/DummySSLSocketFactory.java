/*
 * Supplies TLS sockets to Apache HttpClient through the LayeredSocketFactory interface. The
 * constructor builds a TLS context with the default key and trust managers, falling back to the
 * platform's default HTTPS socket factory if that fails. Both connectSocket and the layered
 * createSocket pass each socket through verifyHostname, which checks the peer against the
 * requested host with the default host name verifier before the socket is returned. isSecure
 * accepts any open SSLSocket.
 */
package com.dalvevan.beluga.util.downloadhelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DummySSLSocketFactory implements LayeredSocketFactory
{
    private SSLSocketFactory sslSocketFactory;
    
    public DummySSLSocketFactory()
    {
        // Assigned first, so if creating the TLS context throws, the platform default factory is
        // still used.
        sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        
        try
        {
            final SSLContext sslcontext = SSLContext.getInstance( "TLS" );
            
            // default trust managers, so server certificates are still verified
            sslcontext.init( null , null , null );
            sslSocketFactory = sslcontext.getSocketFactory();
        }
        catch( final Exception ex )
        {
            // A failure is only printed; the object stays usable with the default factory.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public Socket connectSocket( Socket sock ,
                                 final String host ,
                                 final int port ,
                                 final InetAddress localAddress ,
                                 final int localPort ,
                                 final HttpParams params ) throws IOException
    {
        // Host and params are required; a null socket is replaced by a fresh, unconnected one from
        // this factory.
        if( host == null )
        {
            throw new IllegalArgumentException( "Target host may not be null." );
        }
        if( params == null )
        {
            throw new IllegalArgumentException( "Parameters may not be null." );
        }
        if( sock == null )
        {
            sock = createSocket();
        }
        // The cast assumes the socket came from this factory's createSocket; any other kind throws
        // ClassCastException.
        final SSLSocket sslsock = ( SSLSocket )sock;
        // Binds locally only when an address or a positive port is given; a negative port becomes
        // 0, letting the system choose one.
        if( ( localAddress != null ) || ( localPort > 0 ) )
        {
            
            final int lport = localPort < 0 ? 0 : localPort;
            final InetSocketAddress isa = new InetSocketAddress( localAddress , lport );
            sslsock.bind( isa );
        }
        
        // Timeouts come from the HttpParams; a connect timeout of 0 waits without limit.
        final int connTimeout = HttpConnectionParams.getConnectionTimeout( params );
        final int soTimeout = HttpConnectionParams.getSoTimeout( params );
        final InetSocketAddress remoteAddress = new InetSocketAddress( host , port );
        
        sslsock.connect( remoteAddress , connTimeout );
        
        // The read timeout is applied after connecting, so it governs the handshake and every
        // later read.
        sslsock.setSoTimeout( soTimeout );
        return verifyHostname( sslsock , host );
    }
    
    @Override
    public Socket createSocket() throws IOException
    {
        return sslSocketFactory.createSocket();
    }
    
    @Override
    public Socket createSocket( final Socket socket ,
                                final String host ,
                                final int port ,
                                final boolean autoClose ) throws IOException
    {
        // Wraps an already-connected socket in TLS for the given host and applies the same host
        // name check as connectSocket.
        return verifyHostname( ( SSLSocket )sslSocketFactory.createSocket( socket , host , port , autoClose ) , host );
    }
    
    /**
     * The certificate must be issued for the host asked for; a socket whose peer fails the default
     * host name check is closed and refused.
     */
    private static SSLSocket verifyHostname( final SSLSocket sslsock , final String host ) throws IOException
    {
        // getSession starts the handshake if it has not happened yet, so a failed handshake also
        // fails the check.
        if( !HttpsURLConnection.getDefaultHostnameVerifier().verify( host , sslsock.getSession() ) )
        {
            sslsock.close();
            throw new SSLPeerUnverifiedException( "Host name not verified: " + host );
        }
        return sslsock;
    }
    
    /**
     * Returns true for any open SSLSocket; null, closed or non-TLS sockets throw instead of
     * returning false.
     */
    @Override
    public boolean isSecure( final Socket sock ) throws IllegalArgumentException
    {
        if( sock == null )
        {
            throw new IllegalArgumentException( "Socket may not be null." );
        }
        
        if( !( sock instanceof SSLSocket ) )
        {
            throw new IllegalArgumentException( "Socket not created by this factory." );
        }
        
        if( sock.isClosed() )
        {
            throw new IllegalArgumentException( "Socket is closed." );
        }
        
        return true;
    }
    
}
