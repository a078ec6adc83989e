package net.ixnerex.tldbuilder.mojo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ixnerex.tldbuilder.TldBuilder;
import net.ixnerex.tldbuilder.TldBuilderException;
import net.ixnerex.tldbuilder.Util;
import net.ixnerex.tldbuilder.beans.InitParam;
import net.ixnerex.tldbuilder.beans.Taglib;
import net.ixnerex.tldbuilder.beans.Validator;
import net.ixnerex.tldbuilder.enumerations.JspVersion;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.DirectoryScanner;

/**
 * Maven goal that loads the project's compiled classes and writes a tag library descriptor from
 * them and the configured taglib settings.
 *
 * @goal build
 * @phase process-classes
 * @requiresDependencyResolution compile
 */
public class TldBuilderMojo extends AbstractMojo
{
	// file to create
	
	/**
     * @parameter
     * @required
     */
    private String tldFile;

	/**
     * @parameter
     * @required
     */
    private String shortName;
    
	/**
     * @parameter
     * @required
     */
    private String tLibVersion;
    
    /**
     * @parameter
     */
    private String jspVersion;
    
	/**
     * @parameter
     */
    private String displayName;
    
	/**
     * @parameter
     */
    private String smallIcon;
    
	/**
     * @parameter
     */
    private String largeIcon;
    
	/**
     * @parameter
     * @required
     */
    private String uri;
    
	/**
     * @parameter
     */
    private String description;
    
	/**
     * @parameter
     */
    private String listener;
    
    // project
    /**
     * The maven project.
     *
     * @parameter expression="${project}"
     * @required
     * @readonly
     */
    private MavenProject project;
	/**
	 * @parameter expression="${project.build.outputDirectory}"
	 */
	private File classesDirectory;

    /**
     * @parameter
     */
    private List<String> includes;

    /**
     * @parameter
     */
    private List<String> excludes;
    

    // validator
	/**
     * @parameter
     */
    private String validatorClass;
    
	/**
     * @parameter
     */
    private String validatorDescription;
    
	/**
     * @parameter
     */
    private Map<String, String> validatorParams;
	
	
    /* (non-Javadoc)
     * @see org.apache.maven.plugin.AbstractMojo#execute()
     */
    public void execute() throws MojoExecutionException
    {
    	// collect the classpath
		Collection compile_list = Util.copyTypesafe(project.getCompileArtifacts(), Artifact.class);
		Iterator cit = compile_list.iterator();
		List compile_urls = new ArrayList();
		while(cit.hasNext()) {
			try {
				Artifact dep = (Artifact)cit.next();
				URL depurl = dep.getFile().toURL();
				compile_urls.add(depurl);
			} catch(MalformedURLException e) {
				throw new MojoExecutionException("Could not create url for artifact",e);
			}
		}
        try {
            // toURI escapes characters such as spaces, and for an existing directory it ends in
            // "/", which URLClassLoader needs to read it as a directory rather than a jar.
            URL classesRoot = new URL(classesDirectory.toURI().toASCIIString());
            compile_urls.add(classesRoot);
        } catch (MalformedURLException e) {
			throw new MojoExecutionException("Could not create url for the classes directory",e);
        }
        
		Collection runtime_list = Util.copyTypesafe(project.getRuntimeArtifacts(), Artifact.class);
		Iterator rit = runtime_list.iterator();
		List runtime_urls = new ArrayList();
		while(rit.hasNext()) {
			try {
				Artifact dep = (Artifact)rit.next();
				URL depurl = dep.getFile().toURL();
				runtime_urls.add(depurl);
			} catch(MalformedURLException e) {
				throw new MojoExecutionException("Could not create url for artifact",e);
			}
		}
        try {
            URL classesRoot = new URL(classesDirectory.toURI().toASCIIString());
            runtime_urls.add(classesRoot);
        } catch (MalformedURLException e) {
			throw new MojoExecutionException("Could not create url for the classes directory",e);
        }

		URL[] urls = (URL[])compile_urls.toArray(new URL[0]);
		// Only the compile classpath plus the classes directory is given to the loader. Its parent
		// is the plugin's own loader, which is searched first, so the project's classes share the
		// plugin's copies of its own types.
		URLClassLoader classloader = new URLClassLoader(urls,this.getClass().getClassLoader());
		
    	
	    List classes = collectClasses(classloader, this.classesDirectory, this.includes, this.excludes);

	    // tld creation
        Taglib taglib = new Taglib();
        taglib.setTLibVersion(tLibVersion);
        taglib.setDescription(description);
        taglib.setDisplayName(displayName);
        taglib.setLargeIcon(largeIcon);
        taglib.setListener(listener);
        taglib.setShortName(shortName);
        taglib.setSmallIcon(smallIcon);
        taglib.setUri(uri);
        // An unrecognised jspVersion string leaves the taglib's JSP version unset instead of
        // failing the build.
        if(jspVersion != null) {
            JspVersion jv = JspVersion.getValue(jspVersion);
            if(jv != null) taglib.setJspVersion(jv);
        }
        if(!Util.isEmpty(validatorClass)) {
            Validator validator = new Validator();
            validator.setValidatorClass(validatorClass);
            if(!Util.isEmpty(validatorDescription)) validator.setDescription(validatorDescription);
            
            if(validatorParams != null && validatorParams.size() > 0) {
                Set keys = validatorParams.keySet();
                Iterator valit = keys.iterator();
                while(valit.hasNext()) {
                    String key = (String)valit.next();
                    String value = validatorParams.get(key);
                    // Parameters with an empty name or value are dropped without a warning.
                    if(!Util.isEmpty(key) && !Util.isEmpty(value)) {
                        InitParam initParam = new InitParam();
                        initParam.setName(key);
                        initParam.setValue(value);
                        validator.addInitParam(initParam);
                    }
                }
            }
            
            
            taglib.setValidator(validator);
        }
        // The file always goes to "<build dir>/classes/META-INF", not to classesDirectory. mkdir
        // creates only the last level, so if "classes" is missing the FileWriter fails and the
        // goal fails.
        File dirFile = new File(project.getBuild().getDirectory() + File.separator + "classes" + File.separator + "META-INF");
        if( ! dirFile.exists() ) dirFile.mkdir();
        File tld = new File(dirFile, tldFile);
        FileWriter w = null;
		try {
			w = new FileWriter(tld);
            TldBuilder tldBuilder = new TldBuilder();
            tldBuilder.buildTld(w, taglib, classes);
            w.close();
		} catch (IOException e) {
			throw new MojoExecutionException("Error creating file caused by IOException",e);
		} catch (IllegalArgumentException e) {
			throw new MojoExecutionException("Error creating file caused by IllegalArgumentException",e);
		} catch (TldBuilderException e) {
			throw new MojoExecutionException("Error creating file caused by TldBuilderException",e);
		}
		finally {
            // The try closes the writer and reports a failed flush; this only releases the file
            // after an error. The class loader's jar files are released here too.
            if(w != null) try{w.close();} catch(IOException e) {}
            try{classloader.close();} catch(IOException e) {}
        }
    }
    
    
    /**
     * Search for classes within the classes directory, and load them using the
     * supplied classloader.
     *
     */
    private List<Class<?>> collectClasses(URLClassLoader classloader,
        File classesDirectory, List<String> includes,	List<String> excludes)
	{
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// A missing classes directory yields an empty class list rather than an error.
		if (classesDirectory.exists())
		{
	        DirectoryScanner scanner = new DirectoryScanner();
	        scanner.setBasedir(classesDirectory);
	        // Without includes the scanner takes every file under the directory.
	        if (includes != null) scanner.setIncludes(processIncludesExcludes(includes));
	        if (excludes != null) scanner.setExcludes(processIncludesExcludes(excludes));
	
	        scanner.scan();
	
			String[] files = scanner.getIncludedFiles();
			for (int i = 0; i < files.length; i++)
			{
				String className = files[i];
				// The class name is everything before the first dot of the relative path, so
				// "com/x/FooTag.class" becomes "com/x/FooTag" and "Foo$Bar.class" keeps its "$" as
				// a nested binary name. A file with no dot is no class and is skipped.
				if (className.indexOf(".") < 0) continue;
				className = className.substring(0, className.indexOf("."));
	
				// Change path to package name
				className = className.replace(System.getProperty("file.separator").charAt(0), '.');
				try
				{
					// Load into memory
					Class<?> clazz = classloader.loadClass(className);
					// add to classes
					classes.add(clazz);
				}
				catch (NoClassDefFoundError e)
				{
					// this exception is thrown if another dependent class in the package is not found on the classpath,
					// usually caused by a missing optional dependency package
					getLog().warn("Could not find class : " + className);
				}
				catch (ClassNotFoundException e)
				{
					// this exception is thrown if the class in the package cannot be found on the classpath
					getLog().warn("Could not load class : " + className);
				}
			}
		}
		return Collections.unmodifiableList(classes);
    } 
    
    /**
     * Turns configured include or exclude patterns into scanner patterns, one per entry, in the
     * same order; a trailing ".java" becomes ".class".
     */
    private String[] processIncludesExcludes(List list)
    {
    	String[] patterns = new String[list.size()];
    	for(int i = 0; i < patterns.length; i++) {
    		patterns[i] = ((String)list.get(i)).replaceAll("\\.java$", ".class");
    	}
		return patterns;
    }    
}
