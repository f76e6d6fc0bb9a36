/*
 * Backs the close-work-item page. The constructor reads the cabinet's CloseOptions flag string and
 * the request's flag, nextWI and isEmbd parameters, and the getters then report which choices the
 * page offers. Each of the three option getters reads one character of CloseOptions, where "1"
 * means the option is on.
 */
package com.garlevel.mvcbeans.view;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;

@ManagedBean
public class closewi extends WDBaseBean{

		private boolean yesBringNextWI;
		private boolean yesOnClose;
		private boolean noOnClose;
		private String closeOption;
		private String message;
		private boolean nextwi;
		public closewi() {
			
			try {
				// The default "111" turns on all three options. If the lookup throws, closeOption
				// stays null.
				closeOption = WDCabinetList.getConfValue( getCabinetName() , "CloseOptions", "111");	
				closeOption = closeOption.trim();	
			}catch (Exception e) {
				
			}
			FacesContext  contex= FacesContext.getCurrentInstance();
			ServletRequest req = (ServletRequest) contex.getExternalContext().getRequest();
			 message = req.getParameter("flag");
			String showNext = req.getParameter("nextWI");
			showNext = (showNext == null)?"":showNext;
			nextwi = showNext.equalsIgnoreCase("Y");
			// The next-work-item choice is offered only when nextWI is "Y" and isEmbd is not "Y",
			// both compared ignoring case.
			if(nextwi)
			{
				String isEmbd = req.getParameter("isEmbd");
				isEmbd = (isEmbd == null)?"":isEmbd;
				nextwi = !isEmbd.equalsIgnoreCase("Y");
			}
			// The flag parameter is a resource key whose bundle text becomes the message; when the
			// parameter is absent the message is "".
			message =(message == null)? "":getRSB().getString(message);
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public boolean isNextwi() {
			return nextwi;
		}
		public void setNextwi(boolean nextwi) {
			this.nextwi = nextwi;
		}
		public boolean isYesBringNextWI() {
			// Positions 0, 1 and 2 drive yesBringNextWI, yesOnClose and noOnClose in turn; for
			// example, "101" turns on the first and third and turns off the second.
			if (closeOption.substring(0,1).equals("1")){
				yesBringNextWI = true;
			}else{
				yesBringNextWI = false;
			}
			return yesBringNextWI;
		}
		public void setYesBringNextWI(boolean yesBringNextWI) {
			this.yesBringNextWI = yesBringNextWI;
		}
		public boolean isYesOnClose() {
			
			if (closeOption.substring(1,2).equals("1")){
				yesOnClose = true;
			}else{
				yesOnClose = false;
			}
			return yesOnClose;
		}
		public void setYesOnClose(boolean yesOnClose) {
			this.yesOnClose = yesOnClose;
		}
		public boolean isNoOnClose() {
			
			if (closeOption.substring(2,3).equals("1")){
				noOnClose = true;
			}else{
				noOnClose = false;
			}
			return noOnClose;
		}
		public void setNoOnClose(boolean noOnClose) {
			this.noOnClose = noOnClose;
		}
		
		
}
