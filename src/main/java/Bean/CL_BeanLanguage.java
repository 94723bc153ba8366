/*
 * Holds one language as CL_Languages reads it from a RECORD: a numeric ID, a code, a country and
 * an encoding, all set in the constructor and only read afterwards.
 */
package Bean;

public class CL_BeanLanguage
{
	private int m_iID = 0;
	private String m_sCode = null;
	private String m_sCountry = null;
	private String m_sEncoding = null;

	public CL_BeanLanguage(int _iID, String _sCode, String _sCountry, String _sEncoding)
	{
		m_iID = _iID;
		m_sCode = _sCode;
		m_sCountry = _sCountry;
		m_sEncoding = _sEncoding;
	}

	public int getID()
	{
		return m_iID;
	}

	public String getCode()
	{
		return m_sCode;
	}

	public String getCountry()
	{
		return m_sCountry;
	}

	public String getEncoding()
	{
		return m_sEncoding;
	}
}
