/*
 * Holds a user name, set through setUser; the class offers no getter.
 */
package Bean;

public class CL_BeanPirate
{
	private String m_sUser = null;

	public void setUser(String _sUser)
	{
		m_sUser = _sUser;
	}
}
