/*
 * Turns an auth ticket's expiration string into relative and absolute values, each in millis and
 * in secs. Two flags say which unit and which kind the input is. The input is parsed, and the
 * other unit is derived from it. For relative input, AccountUtils.absoluteExpiration supplies the
 * absolute string, which is then parsed the same way. Every numeric field starts at 0 and falls
 * back to 0 when its string is not a number.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.AccountUtils;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;

/**
 * POJO for authentication ticket. Keeps the expiration both as relative
 * and absolute time, in millis and in secs.
 */
public class AuthTicketInfo implements SSOResource, Serializable{

    private static final long serialVersionUID = 872208371399372866L;
    public String ticket;
    public String expiration_rel_string;
    public long expiration_rel_millis = 0;
    public long expiration_rel_secs = 0;

    public String expiration_abs_string;
    public long expiration_abs_millis = 0;
    public long expiration_abs_secs = 0;

    public final boolean accountCreated;

    /**
     * Treats the expiration as relative and in millis.
     */
    public AuthTicketInfo(final String t, final String exp, boolean created){
        this(t, exp, true, true, created);
    }

    /**
     * @param ticket sso authentication ticket
     * @param exp expiration time of the ticket
     * @param in_millis expiration time will be expressed in millis (or secs)
     * @param is_relative_time expiration time is relative to the present (or absolute)
     */
    public AuthTicketInfo(final String ticket, final String exp,
                          boolean in_millis, boolean is_relative_time, boolean created){
        accountCreated = created;
        this.ticket = ticket;
        DLog.v("YCAuth", "YCAccountManager AuthTicketInfo: Expiration: " + exp +
                "\nmillis: " + in_millis + "\nrelative: " + is_relative_time);
        // For a null or empty expiration, only the matching string field takes the input, every
        // number stays 0 and nothing else is set.
        if(exp == null || exp.length() == 0){
            if(is_relative_time) expiration_rel_string = exp;
            else expiration_abs_string = exp;
            return;
        }
        // Relative millis, for example "90000", gives expiration_rel_millis 90000 and
        // expiration_rel_secs 90. The helper's absolute string is then parsed as millis.
        if(in_millis){
            if(is_relative_time){
                expiration_rel_string = exp;
                try{
                    expiration_rel_millis = Long.parseLong(exp);
                }catch(NumberFormatException e){
                    expiration_rel_millis = 0;
                    e.printStackTrace();
                }
                // Integer division drops the remainder, so 1500 ms gives 1 s.
                expiration_rel_secs = expiration_rel_millis/1000;

                // If exp is not a number, the relative values are 0, but the helper still receives
                // the original string.
                expiration_abs_string = AccountUtils.absoluteExpiration(expiration_rel_string,
                        true);
                try{
                    expiration_abs_millis = Long.parseLong(expiration_abs_string);
                }catch (NumberFormatException e){
                    expiration_abs_millis = 0;
                    e.printStackTrace();
                }
                expiration_abs_secs = expiration_abs_millis/1000;
            }else{// expiration_abs in millis
                // Absolute input leaves every relative field unset or 0.
                expiration_abs_string = exp;
                try{
                    expiration_abs_millis = Long.parseLong(exp);
                }catch(NumberFormatException e){
                    expiration_abs_millis = 0;
                    e.printStackTrace();
                }
                expiration_abs_secs = expiration_abs_millis/1000;
            }
        }else{// in seconds
            // Relative secs, for example "3600", gives expiration_rel_secs 3600 and
            // expiration_rel_millis 3600000. Here the helper is called with false, and its result
            // is parsed as secs.
            if(is_relative_time){
                expiration_rel_string = exp;
                try{
                    expiration_rel_secs = Long.parseLong(exp);
                }catch(NumberFormatException e){
                    expiration_rel_secs = 0;
                    e.printStackTrace();
                }
                expiration_rel_millis = expiration_rel_secs*1000;

                expiration_abs_string = AccountUtils.absoluteExpiration(expiration_rel_string,
                        false);
                try{
                    expiration_abs_secs = Long.parseLong(expiration_abs_string);
                }catch(NumberFormatException e){
                    expiration_abs_secs = 0;
                    e.printStackTrace();
                }
                expiration_abs_millis = expiration_abs_secs*1000;
            }else{
                expiration_abs_string = exp;
                try{
                    expiration_abs_secs = Long.parseLong(exp);
                }catch(NumberFormatException e){
                    expiration_abs_secs = 0;
                    e.printStackTrace();
                }
                expiration_abs_millis = expiration_abs_secs*1000;
            }
        }
    }

}
