/*
 * Holds one port's details as strings: name, coordinates, phone, website, email and further
 * information. They are set once by the constructor and read back unchanged through getters. The
 * ports screen fills each one from a JSON entry's string fields, so the coordinates stay text and
 * must be parsed for any numeric use.
 */
package com.valvofen.valvofen;

public class portData {

    String name;
    String longi;
    String lat;
    String phone;
    String website;
    String email;
    String moreinfo;

    public portData(String name, String longi, String lat, String phone, String website, String email, String moreinfo){
        this.name = name;
        this.longi = longi;
        this.lat = lat;
        this.phone = phone;
        this.website = website;
        this.email = email;
        this.moreinfo = moreinfo;
    }

    public String getName(){
        return name;
    }

    public String getLongi(){
        return longi;
    }

    public String getLat(){
        return lat;
    }

    public String getPhone(){
        return phone;
    }

    public String getWebsite(){
        return website;
    }

    public String getEmail(){
        return email;
    }

    public String getMoreinfo(){
        return moreinfo;
    }
}
