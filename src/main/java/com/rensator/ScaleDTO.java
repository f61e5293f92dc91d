/*
 * Holds one scale's details as public strings, each starting empty rather than null, so that
 * instances can be written with Java serialization.
 */
package com.rensator;

import java.io.Serializable;

public class ScaleDTO implements Serializable {
    /**
     * A fixed serialization version keeps stored forms readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1;
    public String milemarker = "";
    public String description = "";
    public String last_update = "";
    public String road_type = "";
    public String status = "";
    public String state = "";
    public String road_number = "";
    public String road_direction = "";
    public String coopids = "";
    public String lattitude = "";
    public String longitude = "";
    public String allow_alert = "";
}
