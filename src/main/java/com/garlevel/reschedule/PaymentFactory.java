/*
 * Picks a Payment implementation by case-insensitive name: Equated for "Equated", BulletCapital
 * for "Bullet", with all arguments passed straight through. Any other name, including null,
 * returns null.
 */
package com.garlevel.reschedule;

public class PaymentFactory {

		private PaymentFactory(){

		}

		public static Payment getInstance(String paymentObj,double loan,double rate,int months,int days360,double emi,String disbursementDate,String firstEMIDate,int morotorium,String rescheduleType){

			if("Equated".equalsIgnoreCase(paymentObj)){
				return new Equated(loan,rate,months,days360,emi,disbursementDate,firstEMIDate, morotorium,rescheduleType);
			}
			else if("Bullet".equalsIgnoreCase(paymentObj)){
				return new BulletCapital(loan,rate,months,days360,emi,disbursementDate,firstEMIDate, morotorium,rescheduleType);
			}
			return null;
		}

	}
