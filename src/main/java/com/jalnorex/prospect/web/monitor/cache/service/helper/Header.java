/*
 * Holds three strings, a percent, a name and a property, fixed by the constructor and only read
 * back through getters, since nothing else assigns the fields.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

 public class Header
 {
 
     public Header(String percent, String name, String property)
     {
         _percent = percent;
         _name = name;
         _property = property;
     }
 
     public String getName()
     {
         return _name;
     }
 
     public String getPercent()
     {
         return _percent;
     }
 
     public String getProperty()
     {
         return _property;
     }
 
     private String _percent;
     private String _name;
     private String _property;
 }
