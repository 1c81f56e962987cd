package com.lordalin.greedyspiders.free.utils;

import android.content.Context;

import com.lordalin.greedyspiders.free.model.Level;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a level file, whose root element is <level number="N">. A file without it leaves level null.
 */
public class LevelXMLHandler extends DefaultHandler {

    public Level level;

    public LevelXMLHandler(final Context pCtx) {
    }

    @Override
    public void startElement(final String pUri, final String pLocalName, final String pQName, final Attributes pAttributes) {
        if ("level".equals(pQName)) {
            this.level = new Level(Integer.parseInt(pAttributes.getValue("number")));
        }
    }
}
