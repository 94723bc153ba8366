package Bean;

/**
 * A link waiting in the page-parser queue, with the index of its table row.
 */
public class CL_BeanData
{
	private String m_sLink = null;
	private int m_iIndex = 0;

	public CL_BeanData(String _sLink, int _iIndex)
	{
		m_sLink = _sLink;
		m_iIndex = _iIndex;
	}

	public String getLink()
	{
		return m_sLink;
	}

	public int getIndex()
	{
		return m_iIndex;
	}
}
