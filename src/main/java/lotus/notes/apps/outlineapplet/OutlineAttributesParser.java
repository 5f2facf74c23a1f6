package lotus.notes.apps.outlineapplet;

import java.util.StringTokenizer;

// This class is used to parse the value for some of the html applet
// parameters. The format is :
//        value1,value2,value3

class OutlineAttributesParser
{
    String firstAttr;
    String secondAttr;
    String thirdAttr;

    public final static int PARAM_FIRST_VALUE = 0;
    public final static int PARAM_SECOND_VALUE = 1;
    public final static int PARAM_THIRD_VALUE = 2;

    /**
     * Returns false only for null input; an empty string still returns true and changes no field.
     * Tokens past the third are ignored, and fields for missing tokens keep their old values.
     */
    public boolean parseTokens(String theString)
    {
            String theToken = null;
            StringTokenizer tokens;
            int count = 0;

            if(theString==null)
            {
                return false;
            }

            tokens = new StringTokenizer(theString,",");

            while(tokens.hasMoreTokens())
            {
                theToken = tokens.nextToken();
                switch(count)
                {
                    case PARAM_FIRST_VALUE:
                        firstAttr = theToken;
                        break;

                    case PARAM_SECOND_VALUE:
                        secondAttr = theToken;
                        break;

                    case PARAM_THIRD_VALUE:
                        thirdAttr = theToken;
                        break;
                }
                count++;
            }
        return true;
    }

    //Returns the int form of the string representing the parameter.
    //For a missing or non-numeric value, or any other parameter, 0 is returned.
    //Acceptable values for parameter:
    //     PARAM_FIRST_VALUE
    //     PARAM_SECOND_VALUE
    //     PARAM_THIRD_VALUE

    public int getIntValue(int parameter)
    {
        Integer intValue = null;

        try
        {
        switch(parameter)
        {
            case PARAM_FIRST_VALUE:
                intValue = Integer.valueOf(firstAttr);
                break;

            case PARAM_SECOND_VALUE:
                intValue = Integer.valueOf(secondAttr);
                break;

            case PARAM_THIRD_VALUE:
                intValue = Integer.valueOf(thirdAttr);
                break;
        }
        }
        catch(NumberFormatException e)
        {
        }
        if(intValue!=null)
        {
            return intValue.intValue();
        }
        else
        {
            return 0;
        }
   }
}
