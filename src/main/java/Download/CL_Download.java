/*
 * Downloads one URL to a local file while a small window's progress bar tracks the share received.
 * The constructor builds the hidden window around the bar; callers show it if wanted, then call
 * getFile, which streams the body in 1 KB chunks and reports success as a boolean instead of
 * throwing.
 */
package Download;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class CL_Download extends JFrame implements CL_Constants {
	private static final long serialVersionUID = 1L;
	private JProgressBar m_pb = null;

	//*************************************
	//** Constructor
	//*************************************
	public CL_Download(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);

		this.setTitle(SOFTWARE.toLowerCase() + ".jar");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		this.add(m_pb = new JProgressBar(0, 100));
		m_pb.setPreferredSize(new Dimension(200, 30));
		pack();

		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	/**
	 * Any exception while connecting, reading or writing makes the result false; the local file is
	 * opened before the connection, so a failed call can leave an empty or partial file.
	 */
	public boolean getFile(String address, String localFileName) {
		boolean bOK = true;
		OutputStream out = null;
		URLConnection conn = null;
		InputStream in = null;
		long lSize = 0L;
		try {
			m_pb.setValue(0);
			URL url = new URL(address);
			out = new FileOutputStream(localFileName);
			conn = url.openConnection();
			conn.setDoOutput(true);
			in = conn.getInputStream();
			lSize = conn.getContentLength();
			// With no length given (-1), the bar shows activity instead of a percentage.
			m_pb.setIndeterminate(lSize < 0);

			byte[] buffer = new byte[1024];
			int numRead = 0;
			long numWritten = 0L;
			while ((numRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, numRead);
				numWritten += numRead;
				// Percent is bytes written times 100 over the announced length, e.g. 256000 of
				// 512000 bytes gives 50; multiplying first keeps integer division from rounding to
				// 0.
				m_pb.setValue((int) (numWritten * 100 / lSize));
				// Adds at least 10 ms per 1 KB chunk, so a 1 MB file takes over 10 seconds.
				Thread.sleep(10);
			}
		} catch (Exception exception) {
			bOK = false;
		} finally {
			// A failure closing the input makes the result false even after a full copy, while a
			// failure closing the output is ignored.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			} catch (IOException ioe) {
				bOK = false;
			}
		}
		return bOK;
	}
}
