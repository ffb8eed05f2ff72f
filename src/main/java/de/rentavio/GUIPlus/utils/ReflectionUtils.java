/*
 * Finds server-internal classes through the version segment of the CraftBukkit package and wraps
 * common reflection calls so that most lookup failures return null. getServerVersion caches the
 * minor version number, which StringUtils.translate uses to decide on hex colors.
 */
package de.rentavio.GUIPlus.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class ReflectionUtils {

	private static int SERVER_VERSION = 0; //Eg: 1.16.1 -> 16

     private ReflectionUtils() {}

     public static Class<?> getNMSClass(String name) {
         String className = "net.minecraft.server." + getNMSVersion() + "." + name;
 		Class<?> clazz = null;
 		try {
 			clazz = Class.forName(className);
         } catch (ClassNotFoundException e) {
         e.printStackTrace();
         System.err.println("Unable to find reflection class " + className + "!");
         }
         return clazz;
     }

     public static Class<?> getOBClass(String name) {
         String className = "org.bukkit.craftbukkit." + getNMSVersion() + "." + name;
         Class<?> clazz = null;
         try {
             clazz =  Class.forName(className);
         } catch (ClassNotFoundException e) {
             e.printStackTrace();
             System.err.println("Unable to find reflection class " + className + "!");
         }
         return clazz;
     }

     public static String getNMSVersion() {
         String version = Bukkit.getServer().getClass().getPackage().getName();
         // Dots become commas before splitting, so "org.bukkit.craftbukkit.v1_16_R3" yields
         // segment 3, "v1_16_R3"; a package with fewer than four segments throws.
         version = version.replace(".", ",").split(",")[3];
         return version;
      }

	public static int getServerVersion() {

		// Zero means not yet computed; for "v1_16_R3" the part after the first underscore gives
		// 16, and a non-numeric part falls back to 8.
		if (SERVER_VERSION == 0){

			String nms = getNMSVersion();

			try {
				SERVER_VERSION = Integer.parseInt(nms.split("_")[1]);
			}catch (NumberFormatException ex){
				SERVER_VERSION = 8;
			}
		}

		return SERVER_VERSION;
	}

	public static Object getValue(Object obj, String fieldName) {
		try {
			// Only fields declared on the object's own class are found, not inherited ones; any
			// failure, including a null obj, returns null.
			Field field = obj.getClass().getDeclaredField(fieldName);
			if (!field.isAccessible())
				field.setAccessible(true);
			return field.get(obj);
		} catch (Exception exception) {
			return null;
		}
	}

	public static Method getMethod(Object obj, String name, Class<?>... parameterTypes) {
		try {
			// getMethod finds public methods, inherited ones included.
			Method method = obj.getClass().getMethod(name, parameterTypes);
			if (!method.isAccessible())
				method.setAccessible(true);
			return method;
		} catch (Exception exception) {
			return null;
		}
	}
	
	public static Field getField(Field field) {
		field.setAccessible(true);
		return field;
	}
 
}
