package jm2m;

import com.drarinor.cryptoadmin.token.CCVer5TokenConverter;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Hash;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.Signature;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.m2m.EventBase;
import com.drarinor.m2m.internal.NativeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Stand-in for the native jm2m token library: the Java half that stubs/jm2m/jm2m.c hands each
 * native method of com.drarinor.m2m.internal.OS and com.drarinor.m2m.EventBase to, under the
 * same name and arguments. Only the methods the project calls are here.
 *
 * It keeps devices and tokens in the folder named by the system property jm2m.store (by default
 * ~/.M2MTokens): devices.properties holds each device and whether it is set up ("ST", the soft
 * token device, is there from the start; jm2m.devices adds more, separated by ';'), and each token
 * is a file &lt;serial&gt;.m2m with its device and its values by tag (130 name, 131 organisation,
 * 132 user, 133 display name, 135 token options, 136 user options, 142 PIN policy, 143 PIN
 * failures, 144 PIN attempts, 145 next PIN change date, 146 PIN period, 150 the token image, the
 * token encrypted with its PIN). Responses, signatures and PIN changes open the image with the
 * PIN through the project's token engines and write the new state back. Errors are thrown as the
 * native exception with the M2M error code in hex.
 */
public final class TokenStore
{
    static final int E_TOKEN_NOT_FOUND = 1001;
    static final int E_COMPONENT_NOT_FOUND = 1002;
    static final int E_DEVICE_NOT_PRESENT = 1008;
    static final int E_OPEN_FILE = 1009;
    static final int E_READ_FILE = 1010;
    static final int E_TOKEN_EXISTS = 1015;
    static final int E_PIN_VALIDATION = 1023;
    static final int E_PIN_INVALID_CHARS = 1028;
    static final int E_DEVICE_NOT_INITIALIZED = 1036;

    private static final HashMap handles = new HashMap();
    private static final ArrayList serials = new ArrayList();
    /** By kind: 1 token insert, 2 token remove, 3 token change, 4 device insert, 5 device remove. */
    private static final int[] callbackFlags = new int[6];
    private static final boolean[] callbacks = new boolean[6];

    private TokenStore()
    {
    }

    static File folder()
    {
        File dir = new File(System.getProperty("jm2m.store", System.getProperty("user.home") + File.separator + ".M2MTokens"));
        dir.mkdirs();
        return dir;
    }

    private static NativeException error(int code)
    {
        return new NativeException(Integer.toHexString(code));
    }

    // ---- devices

    private static synchronized Properties devices()
    {
        Properties p = load(new File(folder(), "devices.properties"));
        if (p.isEmpty())
        {
            p.setProperty("ST", "1");
            String more = System.getProperty("jm2m.devices", "");
            String[] names = more.split(";");
            for (int i = 0; i < names.length; i++)
                if (names[i].length() > 0)
                    p.setProperty(names[i], "1");
            save(p, new File(folder(), "devices.properties"));
        }
        return p;
    }

    public static String[] findDevices(long timeout) throws NativeException
    {
        return devices().keySet().toArray(new String[0]);
    }

    public static int isDeviceSetup(String device)
    {
        String state = devices().getProperty(device);
        return state == null ? E_DEVICE_NOT_PRESENT : Integer.parseInt(state);
    }

    /** Sets the device up empty: the tokens it held are removed. */
    public static void deviceSetup(String device) throws NativeException
    {
        setDevice(device, "1");
    }

    /** Takes the device down; its tokens go with it. */
    public static void deviceDestroy(String device) throws NativeException
    {
        setDevice(device, "0");
    }

    private static void setDevice(String device, String state) throws NativeException
    {
        long[] removed;
        synchronized (TokenStore.class)
        {
            Properties p = devices();
            if (p.getProperty(device) == null)
                throw error(E_DEVICE_NOT_PRESENT);
            p.setProperty(device, state);
            save(p, new File(folder(), "devices.properties"));
            File[] files = folder().listFiles();
            ArrayList gone = new ArrayList();
            for (int i = 0; i < files.length; i++)
                if (files[i].getName().endsWith(".m2m") && device.equals(load(files[i]).getProperty("device")))
                {
                    files[i].delete();
                    gone.add(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4)));
                }
            removed = new long[gone.size()];
            for (int i = 0; i < removed.length; i++)
                removed[i] = ((Long) gone.get(i)).longValue();
        }
        for (int i = 0; i < removed.length; i++)
            fire(2, removed[i]);
    }

    public static String getDevice(int id)
    {
        try
        {
            return record(id).getProperty("device");
        }
        catch (NativeException e)
        {
            return null;
        }
    }

    // ---- tokens and handles

    private static File tokenFile(long serial)
    {
        return new File(folder(), serial + ".m2m");
    }

    private static synchronized int handle(long serial)
    {
        Integer h = (Integer) handles.get(Long.valueOf(serial));
        if (h == null)
        {
            serials.add(Long.valueOf(serial));
            h = Integer.valueOf(serials.size());
            handles.put(Long.valueOf(serial), h);
        }
        return h.intValue();
    }

    public static synchronized long getSerial(int id)
    {
        return id < 1 || id > serials.size() ? 0L : ((Long) serials.get(id - 1)).longValue();
    }

    private static Properties record(int id) throws NativeException
    {
        File f = tokenFile(getSerial(id));
        if (getSerial(id) == 0L || !f.isFile())
            throw error(E_TOKEN_NOT_FOUND);
        return load(f);
    }

    public static int[] findAllTokens() throws NativeException
    {
        return findTokens(0, (String) null, null);
    }

    /** The tokens whose value under the tag given as type equals subject; all when subject is null. */
    public static int[] findTokens(int type, String subject, String pin) throws NativeException
    {
        File[] files = folder().listFiles();
        java.util.Arrays.sort(files);
        ArrayList found = new ArrayList();
        for (int i = 0; i < files.length; i++)
        {
            String name = files[i].getName();
            if (!name.endsWith(".m2m"))
                continue;
            byte[] value = hex(load(files[i]).getProperty(String.valueOf(type)));
            if (subject == null || (value != null && new String(value).trim().equals(subject)))
                found.add(Integer.valueOf(handle(Long.parseLong(name.substring(0, name.length() - 4)))));
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Integer) found.get(i)).intValue();
        return result;
    }

    public static int serialToken(long serial) throws NativeException
    {
        if (!tokenFile(serial).isFile())
            throw error(E_TOKEN_NOT_FOUND);
        return handle(serial);
    }

    public static void releaseToken(int id) throws NativeException
    {
        record(id);
    }

    /** Adds an empty token with this serial to the soft token device. */
    public static void insertToken(long serial) throws NativeException
    {
        synchronized (TokenStore.class)
        {
            if (tokenFile(serial).exists())
                throw error(E_TOKEN_EXISTS);
            Properties p = new Properties();
            p.setProperty("device", "ST");
            save(p, tokenFile(serial));
        }
        fire(1, serial);
    }

    /**
     * Loads a token file (.token, or a version 5 .tok/.cfg/.sc) opened with its PIN onto the
     * device (the soft token device when none is named). The fourth and fifth arguments, where
     * given, are the display name and the user name the token is shown under.
     */
    public static int loadTokenExtra(String path, String device, String pin, String displayName, String userName) throws NativeException
    {
        if (device == null)
            device = "ST";
        if (isDeviceSetup(device) != 1)
            throw error(E_DEVICE_NOT_INITIALIZED);
        File file = new File(path);
        if (!file.isFile())
            throw error(E_OPEN_FILE);
        if (!file.canRead())
            throw error(E_READ_FILE);
        TokenInfo info;
        try
        {
            // Only the token's PIN opens the file: whatever fails from here is the PIN's failure.
            if (path.toLowerCase().endsWith(".token"))
                info = TokenInfo.reconstructToken(Files.readAllBytes(file.toPath()), tokenPin(pin));
            else
                info = new CCVer5TokenConverter(path, pin).getV6token();
        }
        catch (Exception e)
        {
            throw error(E_PIN_VALIDATION);
        }
        long serial;
        synchronized (TokenStore.class)
        {
            EusTokenProperties props = properties(info);
            serial = props.getSerialNumber();
            if (tokenFile(serial).exists())
                throw error(E_TOKEN_EXISTS);
            Properties p = new Properties();
            p.setProperty("device", device);
            putString(p, 130, props.getTokenName());
            putString(p, 131, props.getOrgName());
            putString(p, 132, empty(userName) ? props.getTokenUserName() : userName);
            putString(p, 133, empty(displayName) ? props.getTokenDisplayName() : displayName);
            byte[] options = new byte[8];
            options[3] = (byte) (props.isMk2Algorithm() ? 0x01 : 0x00);
            options[5] = (byte) ((props.getPinMode() - 1) & 0x03);
            options[6] = (byte) (props.isQuickLog() ? 0x80 : 0x00);
            options[7] = (byte) (((props.getPinType() - 1) & 0x03) << 6);
            put(p, 135, options);
            byte[] userOptions = new byte[12];
            userOptions[11] = (byte) (props.changePin() ? 0x02 : 0x00);
            put(p, 136, userOptions);
            put(p, 142, new byte[] { (byte) props.getMinimumPinLength(), (byte) (props.isNumericPin() ? 0x00 : 0x01) });
            put(p, 143, new byte[] { 0 });
            put(p, 144, new byte[] { (byte) props.getPinAttempts() });
            put(p, 146, new byte[] { (byte) props.getPinPeriod(), (byte) (props.getPinPeriod() >> 8) });
            seal(p, info, pin);
            save(p, tokenFile(serial));
        }
        fire(1, serial);
        return handle(serial);
    }

    /** Removes the token; its callers give no PIN of the token's, so none is checked. */
    public static void removeToken(int id, String pin) throws NativeException
    {
        long serial = getSerial(id);
        synchronized (TokenStore.class)
        {
            record(id);
            tokenFile(serial).delete();
        }
        fire(2, serial);
    }

    // ---- values

    public static byte[] getValue(int id, int type, String dataId) throws NativeException
    {
        byte[] value = hex(record(id).getProperty(String.valueOf(type)));
        if (value == null)
            throw error(E_COMPONENT_NOT_FOUND);
        return value;
    }

    /** Called as (token, user, tag, data), the order com.drarinor.m2m.Token passes them in. */
    public static void setValue(int id, String user, int tag, byte[] data) throws NativeException
    {
        synchronized (TokenStore.class)
        {
            Properties p = record(id);
            put(p, tag, data);
            save(p, tokenFile(getSerial(id)));
        }
        fire(3, getSerial(id));
    }

    public static void setValueString(int id, String user, int tag, String value) throws NativeException
    {
        setValue(id, user, tag, terminated(value));
    }

    // ---- token work

    /** The next response, to the challenge when one is given, from the token opened with userPin. */
    public static String getResponse(int id, String challenge, String userPin) throws NativeException
    {
        synchronized (TokenStore.class)
        {
            Properties p = record(id);
            TokenInfo info = open(id, p, userPin);
            try
            {
                EusToken token = new EusToken(info);
                if (challenge != null && challenge.length() > 0)
                    token.setNextChallenge(new Challenge(challenge));
                String response = new Response(token.getNextResponse()).toString();
                // The engine works on its own copy of the token's data: the advanced one is kept.
                seal(p, token.getInfo(), userPin);
                save(p, tokenFile(getSerial(id)));
                return response;
            }
            catch (NativeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw error(E_COMPONENT_NOT_FOUND);
            }
        }
    }

    /** The signature of the hash given as data, by the token opened with the PIN given as dataId. */
    public static String getSignature(int id, String data, String dataId) throws NativeException
    {
        TokenInfo info = open(id, record(id), dataId);
        try
        {
            return new Signature(new EusToken(info).getSignature(new Hash(data))).toString();
        }
        catch (Exception e)
        {
            throw error(E_COMPONENT_NOT_FOUND);
        }
    }

    /** Opens the token with the old PIN and seals it again under the new one. */
    public static void changePin(int id, String oldPin, String newPin) throws NativeException
    {
        synchronized (TokenStore.class)
        {
            Properties p = record(id);
            TokenInfo info = open(id, p, oldPin);
            if (newPin == null || !tokenPin(newPin).validatePin(info))
                throw error(E_PIN_INVALID_CHARS);
            info.setOperationalFlags(info.getOperationalFlags() & 0xFFFFFFFD);
            info.forceNextPINChangeDate();
            byte[] userOptions = hex(p.getProperty("136"));
            userOptions[11] &= ~0x02;
            put(p, 136, userOptions);
            seal(p, info, newPin);
            save(p, tokenFile(getSerial(id)));
        }
        fire(3, getSerial(id));
    }

    /**
     * Opens the token image with the PIN. A wrong PIN counts a failure (143) and is refused; a
     * right one clears the count.
     */
    private static TokenInfo open(int id, Properties p, String pin) throws NativeException
    {
        byte[] image = hex(p.getProperty("150"));
        if (image == null)
            throw error(E_COMPONENT_NOT_FOUND);
        TokenInfo info;
        try
        {
            info = TokenInfo.reconstructToken(image, tokenPin(pin));
        }
        catch (NativeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            byte[] failures = hex(p.getProperty("143", "00"));
            put(p, 143, new byte[] { (byte) (failures[0] + 1) });
            save(p, tokenFile(getSerial(id)));
            throw error(E_PIN_VALIDATION);
        }
        put(p, 143, new byte[] { 0 });
        return info;
    }

    /** Stores the token image encrypted with the PIN, and its next PIN change date. */
    private static void seal(Properties p, TokenInfo info, String pin) throws NativeException
    {
        try
        {
            put(p, 150, info.generateStream(tokenPin(pin)));
        }
        catch (NativeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw error(E_PIN_INVALID_CHARS);
        }
        put(p, 145, String.valueOf(info.getPINChangeDate().getDate().getTime()).getBytes());
    }

    private static EusTokenProperties properties(TokenInfo info) throws NativeException
    {
        try
        {
            return (EusTokenProperties) new EusToken(info).getProperties();
        }
        catch (Exception e)
        {
            throw error(E_READ_FILE);
        }
    }

    private static TokenPin tokenPin(String pin) throws NativeException
    {
        try
        {
            return new TokenPin(pin == null ? new byte[0] : pin.getBytes());
        }
        catch (Exception e)
        {
            throw error(E_PIN_INVALID_CHARS);
        }
    }

    // ---- events

    public static void registerCallback(int kind, int flags)
    {
        callbacks[kind] = true;
        callbackFlags[kind] = flags;
    }

    public static void deregisterCallback(int kind)
    {
        callbacks[kind] = false;
    }

    /** Tells the registered callback, on a thread of its own as the library would: 1 insert, 2 remove, 3 change. */
    private static void fire(final int kind, final long serial)
    {
        if (!callbacks[kind])
            return;
        new Thread("jm2m events")
        {
            public void run()
            {
                if (kind == 1)
                    EventBase.processTokenInsert(serial, callbackFlags[kind]);
                else if (kind == 2)
                    EventBase.processTokenRemove(serial, callbackFlags[kind]);
                else
                    EventBase.processTokenChange(serial, callbackFlags[kind]);
            }
        }.start();
    }

    // ---- storage

    private static boolean empty(String s)
    {
        return s == null || s.length() == 0;
    }

    private static byte[] terminated(String value)
    {
        byte[] b = (value == null ? "" : value).getBytes();
        byte[] c = new byte[b.length + 1];
        System.arraycopy(b, 0, c, 0, b.length);
        return c;
    }

    private static void putString(Properties p, int tag, String value)
    {
        put(p, tag, terminated(value));
    }

    private static void put(Properties p, int tag, byte[] value)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < value.length; i++)
            s.append(Character.forDigit((value[i] >> 4) & 0xF, 16)).append(Character.forDigit(value[i] & 0xF, 16));
        p.setProperty(String.valueOf(tag), s.toString());
    }

    private static byte[] hex(String s)
    {
        if (s == null)
            return null;
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static Properties load(File f)
    {
        Properties p = new Properties();
        if (f.isFile())
            try (FileInputStream in = new FileInputStream(f))
            {
                p.load(in);
            }
            catch (IOException e)
            {
            }
        return p;
    }

    private static void save(Properties p, File f)
    {
        try (FileOutputStream out = new FileOutputStream(f))
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
        }
    }
}
