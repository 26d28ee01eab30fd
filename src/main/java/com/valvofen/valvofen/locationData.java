/*
 * Holds one location name, which getLocation returns unchanged.
 */
package com.valvofen.valvofen;

public class locationData {

    String area;

    public locationData(String area){
        this.area = area;
    }

    public String getLocation(){
        return area;
    }
}
