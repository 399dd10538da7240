/*
 * Holds one manifest component's name (through ComponentBase), its theme resource id and the
 * intent filters collected for it. ComponentLoader creates it by name, sets the theme and adds
 * filters one at a time.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import com.common.decrypt_string;

import java.util.ArrayList;

public class ComponentInfo extends ComponentBase {
   /**
    * Starts empty and is never replaced. addIntentFilter skips nulls, but getIntentFilters hands
    * out this same list, so callers can change it directly.
    */
   private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
   /**
    * Theme resource id; it stays 0 until setTheme is called.
    */
   private int theme;

   public ComponentInfo(String name) {
      super(name);
   }

   public void setTheme(int theme) {
      this.theme = theme;
   }

   public ArrayList<IntentFilter> getIntentFilters() {
      return this.intentFilters;
   }

   public int getTheme() {
      return this.theme;
   }

   @Override
   public String toString() {
      // Joins the name and the filter list between fixed text pieces. ArrayList.toString renders
      // each filter through its own toString.
      StringBuilder builder = new StringBuilder();
      builder.append(decrypt_string.decrypt(new int[]{7148, 173, 143, 152, 133, 154, 133, 152, 149, 175, 141, 159, 137, 151, 230, 229, 130, 141, 129, 137, 204, 209, 204}));
      builder.append(this.getName());
      builder.append(decrypt_string.decrypt(new int[]{6418, 24, 27, 123, 124, 102, 119, 124, 102, 84, 123, 126, 102, 119, 96, 97, 50, 47, 50}));
      builder.append(this.intentFilters);
      builder.append(decrypt_string.decrypt(new int[]{2761, 195, 192, 180}));
      return builder.toString();
   }

   public void addIntentFilter(IntentFilter filter) {
      if (filter != null) {
         this.intentFilters.add(filter);
      }

   }
}
