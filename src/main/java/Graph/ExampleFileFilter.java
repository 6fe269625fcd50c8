package Graph;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter passing folders and the files with one extension, case ignored.
 */
public class ExampleFileFilter extends FileFilter {

    String extension, description;

    public ExampleFileFilter(String extension, String description){
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f){
        return f.isDirectory() || f.getName().toUpperCase().endsWith("."+extension.toUpperCase());
    }

    public String getDescription(){
        return description;
    }
}
