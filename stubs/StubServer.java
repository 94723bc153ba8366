/*
 * Stand-in for the outside servers that the program names, all on this machine (stubs/hosts
 * points their names at 127.0.0.1): the directory site www.118000.fr, the vendor's upgrade files
 * (www.vendor.example and the download hosts of CL_Servers) and the HTTP proxy p.webshare.io:9999.
 * It serves the static files of stubs/www over HTTPS on port 443 and HTTP on port 80 (GET and
 * HEAD; a folder serves its index.html), and forwards proxy requests on port 9999 (CONNECT
 * tunnels and plain requests). Started by stubs/start.sh from the repository's root.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer
{
	static final Path ROOT = Paths.get("stubs/www").toAbsolutePath().normalize();

	public static void main(String[] args) throws Exception
	{
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/stub.p12"))
		{
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		for (HttpServer server : new HttpServer[] {https, http})
		{
			server.createContext("/", StubServer::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}

		try (ServerSocket proxy = new ServerSocket(9999))
		{
			System.out.println("stub server: https 443, http 80, proxy 9999, files " + ROOT);
			while (true)
			{
				Socket client = proxy.accept();
				new Thread(() -> forward(client)).start();
			}
		}
	}

	static void serve(HttpExchange ex) throws java.io.IOException
	{
		Path file = ROOT.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
		if (Files.isDirectory(file)) file = file.resolve("index.html");
		boolean found = file.startsWith(ROOT) && Files.isRegularFile(file);
		String method = ex.getRequestMethod();
		if (!found || !(method.equals("GET") || method.equals("HEAD")))
		{
			ex.sendResponseHeaders(found ? 405 : 404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		String name = file.getFileName().toString();
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=UTF-8" : name.endsWith(".txt") ? "text/plain" : "application/octet-stream");
		if (method.equals("HEAD"))
		{
			ex.getResponseHeaders().set("Content-Length", "" + body.length);
			ex.sendResponseHeaders(200, -1);
		}
		else
		{
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/**
	 * One proxy connection: "CONNECT host:port" opens a tunnel; a plain request with an absolute
	 * URL is sent on to its host with the path alone, and the answer is copied back.
	 */
	static void forward(Socket client)
	{
		try (client)
		{
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n"))
			{
				int b = in.read();
				if (b < 0) return;
				head.write(b);
			}
			String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
			String[] request = lines[0].split(" ");
			System.out.println("proxy: " + lines[0]);
			Socket upstream;
			if (request[0].equals("CONNECT"))
			{
				String[] hostPort = request[1].split(":");
				upstream = new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			}
			else
			{
				URI uri = new URI(request[1]);
				upstream = new Socket(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
				StringBuilder sb = new StringBuilder(request[0] + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + request[2] + "\r\n");
				for (int i = 1; i < lines.length; i++)
					if (!lines[i].toLowerCase().startsWith("proxy-connection") && !lines[i].toLowerCase().startsWith("connection")) sb.append(lines[i]).append("\r\n");
				upstream.getOutputStream().write((sb + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			try (upstream)
			{
				Thread back = new Thread(() -> copy(upstream, client));
				back.start();
				copy(client, upstream);
				back.join();
			}
		}
		catch (Exception e)
		{
			System.out.println("proxy: " + e);
		}
	}

	static void copy(Socket from, Socket to)
	{
		try
		{
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		}
		catch (Exception e)
		{
		}
	}
}
