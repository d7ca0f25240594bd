/*
 * Reads a text asset line by line and turns the integers after each '=' into ConfigRow rectangles.
 * Values fill left, top, right and bottom in turn, and a new row starts each time column returns
 * to 0. column lives on across lines, load calls and clear. A row can therefore span lines, and
 * clear can leave the next value landing mid-row. Lines without '=' are skipped.
 */
package com.valnevo.bokehs;

import android.content.Context;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ConfigLoader {
	    private Array<ConfigRow> rows = new Array<ConfigRow>();
        private int rowCount =0;
        private int column=0;
        private int lineCount=0;
			     
	    public void load(Context context,String configName) {
	        BufferedReader in = null;
	        try {
	            in = new BufferedReader(new InputStreamReader(context.getAssets().open(configName),"UTF-8"));		      
	            String line;
		            while ((line = in.readLine()) != null) {
		            	// The appended space terminates the last number so parseLine stores it.
		            	line=line+" ";
		            	for (int j=0;j<line.length();j++) {
		            		if (line.charAt(j)=='=') {
		            			// Skips the '=' and the next character. In "a = 1 2 3 4", '=' is
		            			// at index 2 and parsing starts at index 4.
		            			j=j+2;
		            			parseLine(j,line.length(),line);
		            			break;
		            		}
		            	}
		            	
		            }
	      
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        } finally {
	            if (in != null) {
	                try {
	                	
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        
	    }
	    
	    private void parseLine(int start, int len, String line) {
	    	int digitStart=start;

	    	for (int i=start;i<len;i++) {
	    		if (line.charAt(i)==' ') {
	    			if (column==0) rows.add(new ConfigRow());
	    			// A non-numeric or empty token, such as from two adjacent spaces, makes
	    			// parseInt throw NumberFormatException, which load does not catch.
	    			rows.get(rows.size-1).setValue(column,Integer.parseInt(line.substring(digitStart, i)));
	    			column++;
	    			if (column>3) {column=0;}
	    			digitStart=i+1;
	    		}
	    	}
	    
	    }
	    
	    public int size() {
	    	return rows.size;
	    }
	    
	    public ConfigRow get(int index) {
	    	return rows.get(index);
	    }
	    
	    public void clear() {
	    	rows.clear();
	    }
	    
	    public class ConfigRow {
	    	int left=0;
	    	int top=0;
	    	int right=0;
	    	int bottom=0;
	    	
	    	/**
	    	 * Indexes outside 0..3 are ignored.
	    	 */
	    	public void setValue(int index, int value) {
	    		if (index==0) left=value;
	    		if (index==1) top=value;
	    		if (index==2) right=value;
	    		if (index==3) bottom=value;
	    	}

	    
	    }
	    
	    
	}
