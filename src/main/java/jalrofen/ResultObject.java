/*
 * Pairs a status code with a string result from a native JalroFen call; ExampleFunctions reads the
 * string only when the code is 0.
 */
package jalrofen;

public class ResultObject {
	
	private int result_code = 0x00000000;
	private String result_data = "";
	
	public int getResultCode()
	{
		return result_code;
	}
	
	public String getResultData()
	{
		return result_data;
	}
	
	public void setResultData(String _result_data)
	{
		result_data = _result_data;
	}
	
	public void setResultCode(int _result_code)
	{
		result_code = _result_code;
	}

}
