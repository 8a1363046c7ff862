/*
 * Login body made of a username, a customer object and a password, sent as JSON fields under those
 * names.
 */
package dk.telsazo.library.rest.request;

import android.util.Log;

import dk.telsazo.library.model.login.Customer;

import com.google.gson.annotations.SerializedName;

public class LoginRequest2 {
    private final String tag =  LoginRequest2.class.getSimpleName();
	@SerializedName("username") private String username;
	@SerializedName("customer") private Customer customer;
	@SerializedName("password") private String password;
	
	public LoginRequest2(){
		
	}

    public LoginRequest2(String username, String customer, String password) {

        this.username = username;
        // The customer text is parsed as a long. Zero leaves customer null. Non-numeric or null
        // text is logged and leaves it null too, so construction never throws on this argument.
        try{
            long customerIdAsLong = Long.parseLong(customer);
            if(customerIdAsLong != 0) {
                this.customer = new Customer(customerIdAsLong);
            }
        }catch(Exception e){
            Log.e(tag, "Invalid login parameter: customer", e);
        }
        this.password = password;
    }
}
