/*
 * Maps classes to tables by reading annotations through reflection. Persistent fields come from
 * the whole class hierarchy, superclass fields first, skipping static and transient ones; a
 * OneToAny field is a relation and is kept apart from Column and PrimaryKey fields. The first
 * getColumnFields call for a class fills both caches together, which is why getRelationFields
 * calls it before reading its own cache. Both cache methods are synchronized on the mapper, so
 * concurrent callers fill each class's caches once.
 */
package com.huawei.softclient.common.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于注解的对象关系映射器
 */
public class AnnotationORMapper implements IORMapper
{
    /**
     * Per-class column field lists, filled together with relationCache and never cleared.
     */
    private final Map<Class<?>, List<Field>> columnCache = new HashMap<Class<?>, List<Field>>();
    
    private final Map<Class<?>, List<Field>> relationCache = new HashMap<Class<?>, List<Field>>();
    
    @Override
    public String[] getTableNames(Class<?> clazz)
    {
        Table table = clazz.getAnnotation(Table.class);
        // A missing annotation or an empty name array falls back to the simple class name, so
        // class Song maps to table "Song".
        if (table == null || table.name().length == 0)
        {
            return new String[] {clazz.getSimpleName()};
        }
        return table.name();
    }
    
    @Override
    public String getTableName(Class<?> clazz)
    {
        return getTableNames(clazz)[0];
    }
    
    @Override
    public synchronized List<Field> getColumnFields(Class<?> clazz)
    {
        List<Field> fields = columnCache.get(clazz);
        if (fields == null)
        {
            fields = new ArrayList<Field>();
            List<Field> relations = new ArrayList<Field>();
            for (Field field : allFields(clazz))
            {
                // OneToAny is checked first, so a field that also carries Column goes to relations
                // only; fields with none of the three annotations are ignored.
                if (field.isAnnotationPresent(OneToAny.class))
                {
                    relations.add(field);
                }
                else if (field.isAnnotationPresent(Column.class)
                        || field.isAnnotationPresent(PrimaryKey.class))
                {
                    fields.add(field);
                }
            }
            columnCache.put(clazz, fields);
            relationCache.put(clazz, relations);
        }
        return fields;
    }
    
    @Override
    public String getColumnName(Field field)
    {
        Column column = field.getAnnotation(Column.class);
        // A Column name wins over a PrimaryKey name; with neither set the Java field name is used,
        // so a field title marked @Column maps to column "title".
        if (column != null && column.name().length() > 0)
        {
            return column.name();
        }
        PrimaryKey pk = field.getAnnotation(PrimaryKey.class);
        if (pk != null && pk.name().length() > 0)
        {
            return pk.name();
        }
        return field.getName();
    }
    
    @Override
    public Field getPrimaryKeyField(Class<?> clazz)
    {
        // Returns the first PrimaryKey field in hierarchy order, so a superclass key comes before
        // a subclass key; null when there is none.
        for (Field field : getColumnFields(clazz))
        {
            if (field.isAnnotationPresent(PrimaryKey.class))
            {
                return field;
            }
        }
        return null;
    }
    
    @Override
    public synchronized List<Field> getRelationFields(Class<?> clazz)
    {
        // Called for its side effect of filling relationCache; without it the lookup returns null
        // for a class not seen before.
        getColumnFields(clazz);
        return relationCache.get(clazz);
    }
    
    @Override
    public String getRelationTargetField(Field field)
    {
        OneToAny relation = field.getAnnotation(OneToAny.class);
        return relation == null ? null : relation.targetField();
    }
    
    @Override
    public Field getField(Class<?> clazz, String fieldName)
    {
        // Searches without the cache, superclass fields first, so when a superclass and a subclass
        // both declare the name, the superclass field is returned.
        for (Field field : allFields(clazz))
        {
            if (field.getName().equals(fieldName))
            {
                return field;
            }
        }
        return null;
    }
    
    private List<Field> allFields(Class<?> clazz)
    {
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        // Walks up to but not including Object, inserting at index 0, so the list runs from the
        // topmost superclass down to clazz.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
        {
            hierarchy.add(0, c);
        }
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c : hierarchy)
        {
            for (Field field : c.getDeclaredFields())
            {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod))
                {
                    continue;
                }
                // Makes private fields readable and writable through reflection later.
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }
}
