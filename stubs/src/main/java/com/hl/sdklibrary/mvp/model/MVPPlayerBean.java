// Stand-in for the hl channel SDK's player report.
package com.hl.sdklibrary.mvp.model;

public class MVPPlayerBean {
    private String name, server, id, dengji;

    public void setName(String v) { name = v; }
    public void setServer(String v) { server = v; }
    public void setId(String v) { id = v; }
    public void setDengji(String v) { dengji = v; }

    @Override
    public String toString() {
        return name + " lv" + dengji + " @" + server + "(" + id + ")";
    }
}
