/*
 * Holds one cell as text plus a style id; values pass through String.valueOf, so a null value
 * becomes "null".
 */
package com.raldanor.lotus.parseXL;

public class Cell{
    public String value; 
    public String style;
    public Cell(Object value, String style){
        this.value = String.valueOf(value);
        this.style = style;
    }
    public Cell(Object value){
        this.value = String.valueOf(value);
        this.style = "";
    }
}
