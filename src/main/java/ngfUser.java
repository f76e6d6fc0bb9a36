public class ngfUser implements ngfuserInterface {

	
	/**
	 * Every call returns an empty string, whatever XML is passed in.
	 */
	public String executeCommand(String strInputXml) {

		//This is simple sample for response.
		//Normally the strOutputXml will be obtained based on strInputXml
		//and will have appropriate values in it.
		String strOutputXml = "<ReturnValueList><RetVal>Meera</RetVal><RetVal>1</RetVal><RetVal>23</RetVal><RetVal>Trainee</RetVal><ReturnValueList>";
		return "";
	}
	

}
