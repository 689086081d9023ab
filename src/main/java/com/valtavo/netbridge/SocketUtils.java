/*
 * Binds a raw socket descriptor to a chosen Android Network so its traffic leaves through that
 * network. bindSocketNet uses reflection to put the int descriptor into a FileDescriptor's private
 * field and passes it to Network.bindSocket. getNetId and bindSocketLow read a Network's netId and
 * call the non-public NetworkUtils.bindSocketToNetwork through reflection.
 */
package com.valtavo.netbridge;

import android.net.Network;

import com.tang.utils.utils.log.LogUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SocketUtils {
    private static String TAG = "SocketUtils";

    private static FileDescriptor getFd(int fd) throws ReflectiveOperationException {
        FileDescriptor fileDescriptor = new FileDescriptor();

        /**
         *  Object FileDescriptor
         *  private int descriptor;
         */
        Field field = fileDescriptor.getClass().getDeclaredField("descriptor");
        field.setAccessible(true);
        // The new FileDescriptor opens nothing; it only carries the given number, and nothing here
        // closes it.
        field.setInt(fileDescriptor, fd);

        return fileDescriptor;
    }

    private static int getNetId(Network network) throws ReflectiveOperationException {

        if (network == null) {
            // -1 stands for a missing network instead of throwing.
            return -1;
        }

        /**
         *  Object Network
         *  private final int netId;
         */
        Class<?> networkClass = Class.forName("android.net.Network");
        Field field = networkClass.getDeclaredField("netId");
        field.setAccessible(true);
        return field.getInt(network);
    }

    private static boolean bindSocketLow(int fd, int netId) throws ReflectiveOperationException {

        /**
         * bindSocketToNetwork - low
         */
        Class<?> networkClass = Class.forName("android.net.NetworkUtils");
        Method method = networkClass.getDeclaredMethod("bindSocketToNetwork", int.class, int.class);
        method.setAccessible(true);

        // The invoked method reports success as 0, so any other result becomes false.
        return ((Integer) method.invoke(null, fd, netId)).intValue() == 0;
    }

    /**
     * 将socket绑定到指定网络
     */
    public static boolean bindSocketNet(int fd, Network network) throws ReflectiveOperationException, IOException {


        // A negative descriptor or a null network returns false without trying. Failures from
        // bindSocket are logged and rethrown, so true means only that the bind call returned
        // normally.
        if (network == null || fd<0) {
            LogUtil.d(TAG, "Invalid parameters: network=" + network + ", socketFd=" + fd);
            return false;
        }

        try {
            network.bindSocket(getFd(fd));
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to bind socket (fd=" + fd + ") to network: " + network, e);
            throw e;
        }
    }

}
