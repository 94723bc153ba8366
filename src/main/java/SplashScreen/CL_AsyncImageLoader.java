package SplashScreen;

import Util.CL_Path;

import javax.swing.ImageIcon;

/**
 * Loads the splash image on its own thread, then sizes the splash screen to it and repaints it.
 */
public class CL_AsyncImageLoader extends Thread
{
	private CL_SplashScreen m_splashScreen = null;
	private String m_sPath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splashScreen, String _sPath)
	{
		m_splashScreen = _splashScreen;
		m_sPath = _sPath;
	}

	@Override
	public void run()
	{
		// ImageIcon waits until the image is fully loaded.
		ImageIcon icon = new ImageIcon(CL_Path.getDefault() + m_sPath);
		if (icon.getIconWidth() <= 0) return;
		CL_SplashScreen.splashImage = icon.getImage();
		CL_SplashScreen.imageLoaded = true;
		m_splashScreen.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
		m_splashScreen.repaint();
	}
}
