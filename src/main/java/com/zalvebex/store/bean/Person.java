/*
 * Holds a store user's profile and builds one from JSON reply text. The static getPersonJson reads
 * info.user for the profile strings and info.user.store for a Store, while the getters and setters
 * just store and return values.
 */
package com.zalvebex.store.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Person implements Serializable {

    private String store_user_id;
    private String account_no;
    private String nick_name;
    private String name;
    private String gender;
    private String email;
    private String mob_phone;
    /**
     * Set only by getPersonJson when the user object carries a store object; otherwise null.
     */
    private Store store;

    /**
     * Returns null for null or empty input, and for text that is not a JSON object, because the
     * constructor throws before person is assigned. Any parsable object gives a non-null Person:
     * {"info":{}} yields one with every field null and no store.
     */
    public static Person getPersonJson(String result) {
        Person person = null;
        if (result == null || result.equals("")) {
            return person;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            person = new Person();
            // optJSONObject gives null when the key is missing or does not hold an object, so a
            // missing info or user leaves the Person empty instead of throwing.
            JSONObject infoObject = jsonObject.optJSONObject("info");
            JSONObject uobject = infoObject == null ? null : infoObject.optJSONObject("user");
            if (uobject != null) {
                // optString returns "" for an absent key and the text form of a number, so a user
                // with no email key yields "", while an absent user leaves email null.
                person.setStore_user_id(uobject.optString("store_user_id"));
                person.setAccount_no(uobject.optString("account_no"));
                person.setNick_name(uobject.optString("nick_name"));
                person.setName(uobject.optString("name"));
                person.setGender(uobject.optString("gender"));
                person.setEmail(uobject.optString("email"));
                person.setMob_phone(uobject.optString("mob_phone"));

                JSONObject sobject = uobject.optJSONObject("store");
                if (sobject != null) {
                    Store store = new Store();
                    store.setStore_id(sobject.optString("store_id"));
                    store.setStore_no(sobject.optString("store_no"));
                    store.setName(sobject.optString("name"));
                    store.setLogo(sobject.optString("logo"));
                    store.setAddress(sobject.optString("address"));
                    store.setBusiness_time_start(sobject.optString("business_time_start"));
                    store.setBusiness_time_end(sobject.optString("business_time_end"));
                    person.setStore(store);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor in this block throws JSONException, so reaching here
            // leaves person null; the trace is printed and null is returned.
            e.printStackTrace();
        }
        return person;
    }

    public String getStore_user_id() {
        return store_user_id;
    }

    public void setStore_user_id(String store_user_id) {
        this.store_user_id = store_user_id;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public void setMob_phone(String mob_phone) {
        this.mob_phone = mob_phone;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

}
