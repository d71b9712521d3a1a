/*
 * Part of the stand-in for the app's content/account server (stubs/musicserver): a small JSON
 * reader and writer. Objects are LinkedHashMap, arrays ArrayList, numbers Long or Double.
 */
package musicserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json
{
    private final String mText;

    private int mPos;

    private Json(String text)
    {
        mText = text;
    }

    public static Object parse(String text)
    {
        Json json = new Json(text);
        json.skipSpace();
        Object value = json.readValue();
        json.skipSpace();
        if (json.mPos != text.length())
        {
            throw new IllegalArgumentException("trailing text at " + json.mPos);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseObject(String text)
    {
        if (text == null || text.trim().length() == 0)
        {
            return new LinkedHashMap<String, Object>();
        }
        Object value = parse(text);
        if (!(value instanceof Map))
        {
            throw new IllegalArgumentException("not a JSON object");
        }
        return (Map<String, Object>) value;
    }

    private Object readValue()
    {
        if (mPos >= mText.length())
        {
            throw new IllegalArgumentException("unexpected end");
        }
        char c = mText.charAt(mPos);
        if (c == '{')
        {
            return readObject();
        }
        if (c == '[')
        {
            return readArray();
        }
        if (c == '"')
        {
            return readString();
        }
        if (mText.startsWith("true", mPos))
        {
            mPos += 4;
            return Boolean.TRUE;
        }
        if (mText.startsWith("false", mPos))
        {
            mPos += 5;
            return Boolean.FALSE;
        }
        if (mText.startsWith("null", mPos))
        {
            mPos += 4;
            return null;
        }
        return readNumber();
    }

    private Map<String, Object> readObject()
    {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        mPos++;
        skipSpace();
        if (peek() == '}')
        {
            mPos++;
            return map;
        }
        while (true)
        {
            skipSpace();
            String key = readString();
            skipSpace();
            expect(':');
            skipSpace();
            map.put(key, readValue());
            skipSpace();
            if (peek() == ',')
            {
                mPos++;
                continue;
            }
            expect('}');
            return map;
        }
    }

    private List<Object> readArray()
    {
        List<Object> list = new ArrayList<Object>();
        mPos++;
        skipSpace();
        if (peek() == ']')
        {
            mPos++;
            return list;
        }
        while (true)
        {
            skipSpace();
            list.add(readValue());
            skipSpace();
            if (peek() == ',')
            {
                mPos++;
                continue;
            }
            expect(']');
            return list;
        }
    }

    private String readString()
    {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true)
        {
            if (mPos >= mText.length())
            {
                throw new IllegalArgumentException("unterminated string");
            }
            char c = mText.charAt(mPos++);
            if (c == '"')
            {
                return sb.toString();
            }
            if (c != '\\')
            {
                sb.append(c);
                continue;
            }
            char e = mText.charAt(mPos++);
            switch (e)
            {
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'u':
                    sb.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
                    mPos += 4;
                    break;
                default:
                    sb.append(e);
                    break;
            }
        }
    }

    private Object readNumber()
    {
        int start = mPos;
        while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0)
        {
            mPos++;
        }
        String num = mText.substring(start, mPos);
        if (num.length() == 0)
        {
            throw new IllegalArgumentException("unexpected character at " + start);
        }
        if (num.indexOf('.') >= 0 || num.indexOf('e') >= 0 || num.indexOf('E') >= 0)
        {
            return Double.valueOf(num);
        }
        return Long.valueOf(num);
    }

    private char peek()
    {
        if (mPos >= mText.length())
        {
            throw new IllegalArgumentException("unexpected end");
        }
        return mText.charAt(mPos);
    }

    private void expect(char c)
    {
        if (peek() != c)
        {
            throw new IllegalArgumentException("expected " + c + " at " + mPos);
        }
        mPos++;
    }

    private void skipSpace()
    {
        while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
        {
            mPos++;
        }
    }

    public static String write(Object value)
    {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value)
    {
        if (value == null)
        {
            sb.append("null");
        }
        else if (value instanceof Map)
        {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            {
                if (e.getValue() == null)
                {
                    continue;
                }
                if (!first)
                {
                    sb.append(',');
                }
                first = false;
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        }
        else if (value instanceof List)
        {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) value)
            {
                if (!first)
                {
                    sb.append(',');
                }
                first = false;
                write(sb, item);
            }
            sb.append(']');
        }
        else if (value instanceof Number || value instanceof Boolean)
        {
            sb.append(value);
        }
        else
        {
            writeString(sb, value.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s)
    {
        sb.append('"');
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20)
                    {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                    else
                    {
                        sb.append(c);
                    }
                    break;
            }
        }
        sb.append('"');
    }
}
