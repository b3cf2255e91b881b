/*
 * Tries to parse a bare numeric string into a SealResultBean with Gson, then prints one message if
 * parsing returns and another if any exception is thrown.
 */
package app.jsoncheck;

import com.google.gson.Gson;

public class JsonCheck {

    public static void main(String[] args) {

        try{
            Gson gson = new Gson();
        String s = "9999999999";

        SealResultBean sealResultBean = gson.fromJson(s, SealResultBean.class);
            System.out.println("jsoncuowu");
        }catch (Exception e){
            System.out.println("jsoncuowu  catch");
        }


    }


}
