package Application;

import Application.Model.CL_Parameters;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A fresh copy of the install folder's data (src/XML, src/Images) under target/install for each
 * test, with the program pointed at it, its trial keys cleared, and the helpers that reach the
 * dialogs a job opens.
 */
public class TestInstall
{
	public static final File DIR = new File("target/install").getAbsoluteFile();

	public static void reset() throws Exception
	{
		CL_Application.DEFAULT_JAR = DIR.getPath();
		for (String folder : new String[] {"XML", "Images"})
		{
			File to = new File(DIR, folder);
			if (folder.equals("XML") && to.exists()) for (File f : to.listFiles()) f.delete();
			to.mkdirs();
			for (File f : new File("src/" + folder).listFiles())
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		new File(DIR, "Upgrade").mkdirs();
		Preferences.userRoot().clear();
		CL_Application.m_sLang = "FRA";
		// The automatic upgrade check has just run.
		CL_Parameters.set("LASTDOWNLOAD", Util.CL_Dateformat.getddMMyyyyHHmmss().format(new java.util.Date()));
		CL_Parameters.set("FIRSTSTART", "false");
	}

	public static void waitFor(BooleanSupplier _condition, long _lMillis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + _lMillis;
		while (!_condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(100);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object _o, String _sName) throws Exception
	{
		Field f = _o.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return (T) f.get(_o);
	}

	/**
	 * The first component of this type in a showing window, or null.
	 */
	public static <T> T showing(Class<T> _type)
	{
		for (Window w : Window.getWindows())
			if (w.isShowing())
			{
				T t = find(w, _type);
				if (t != null) return t;
			}
		return null;
	}

	/**
	 * Waits for a message or confirm dialog, answers it with _iValue and gives its text.
	 */
	public static String answer(int _iValue) throws Exception
	{
		waitFor(() -> showing(JOptionPane.class) != null, 20000);
		JOptionPane pane = showing(JOptionPane.class);
		Object message = pane.getMessage();
		javax.swing.SwingUtilities.invokeAndWait(() -> pane.setValue(_iValue));
		waitFor(() -> !pane.isShowing(), 5000);
		return message instanceof JLabel ? ((JLabel) message).getText() : "" + message;
	}

	/**
	 * Waits for a file chooser and approves _file in it.
	 */
	public static void choose(File _file) throws Exception
	{
		waitFor(() -> showing(JFileChooser.class) != null, 20000);
		JFileChooser jfc = showing(JFileChooser.class);
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			jfc.setSelectedFile(_file);
			jfc.approveSelection();
		});
	}

	private static <T> T find(Component _c, Class<T> _type)
	{
		if (_type.isInstance(_c)) return _type.cast(_c);
		if (_c instanceof Container)
			for (Component child : ((Container) _c).getComponents())
			{
				T t = find(child, _type);
				if (t != null) return t;
			}
		return null;
	}
}
